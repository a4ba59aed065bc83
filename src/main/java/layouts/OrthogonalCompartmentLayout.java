package layouts;

import dataStorage.Pair;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;

import graph.bioNetwork.CompoundVertex;

import interf.VertexShapeSizeAspect;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Lays a graph on a rectangular grid, like OrthogonalLayout, with every vertex in a grid column of
 * the index interval of its compartment, so that the compartments lie left to right in the given
 * order. The vertices are placed breadth first from the busiest vertex of the leftmost
 * compartment: each next to a placed neighbour (right, below, above, left) where that cell is free
 * and in its compartment, else in the free cell of its compartment nearest to that neighbour.
 * Positions are written to the base layout.
 */
public class OrthogonalCompartmentLayout<V, E> extends AbstractLayout<V, E> {

	/** Gap between two neighbouring columns or rows. */
	public int edgeLength = 40;

	private VertexShapeSizeAspect<V, E> vssa;
	private AbstractLayout<V, E> baseLayout;
	private List<String> compartmentOrder;
	private HashMap<String, Pair<Integer, Integer>> compartmentIndex;

	public OrthogonalCompartmentLayout(Graph<V, E> g, VertexShapeSizeAspect<V, E> vssa, AbstractLayout<V, E> absL,
			List<String> compartmentOrder, HashMap<String, Pair<Integer, Integer>> compartmentIndex) {
		super(g);
		this.vssa = vssa;
		this.baseLayout = absL;
		this.compartmentOrder = compartmentOrder;
		this.compartmentIndex = compartmentIndex;
	}

	@Override
	public void initialize() {
		if (graph.getVertexCount() == 0)
			return;
		HashMap<V, Point> cells = new HashMap<V, Point>();
		HashMap<Point, V> occupied = new HashMap<Point, V>();

		V start = null;
		for (V v : graph.getVertices())
			if (start == null || rank(v) < rank(start) || rank(v) == rank(start) && graph.getNeighborCount(v) > graph.getNeighborCount(start))
				start = v;
		int[] range = columnRange(start);
		put(start, new Point((range[0] + range[1]) / 2, 0), cells, occupied);

		LinkedList<V> queue = new LinkedList<V>();
		queue.add(start);
		while (!queue.isEmpty()) {
			V v = queue.removeFirst();
			Point at = cells.get(v);
			for (V w : graph.getNeighbors(v)) {
				if (cells.containsKey(w))
					continue;
				put(w, freeCellNear(w, at, occupied), cells, occupied);
				queue.add(w);
			}
		}

		// column widths and row heights from the largest shapes in them; empty ones take no room
		TreeMap<Integer, Double> widths = new TreeMap<Integer, Double>();
		TreeMap<Integer, Double> heights = new TreeMap<Integer, Double>();
		for (V v : cells.keySet()) {
			Point c = cells.get(v);
			Dimension d = vssa.transform(v).getBounds().getSize();
			widths.put(c.x, Math.max(d.getWidth(), widths.containsKey(c.x) ? widths.get(c.x) : 0));
			heights.put(c.y, Math.max(d.getHeight(), heights.containsKey(c.y) ? heights.get(c.y) : 0));
		}
		HashMap<Integer, Double> xs = centres(widths);
		HashMap<Integer, Double> ys = centres(heights);
		for (V v : cells.keySet())
			transform(v).setLocation(xs.get(cells.get(v).x), ys.get(cells.get(v).y));
	}

	private void put(V v, Point cell, HashMap<V, Point> cells, HashMap<Point, V> occupied) {
		cells.put(v, cell);
		occupied.put(cell, v);
	}

	private HashMap<Integer, Double> centres(TreeMap<Integer, Double> sizes) {
		HashMap<Integer, Double> centres = new HashMap<Integer, Double>();
		double next = 0;
		for (Integer i : sizes.keySet()) {
			centres.put(i, next + sizes.get(i) / 2);
			next += sizes.get(i) + edgeLength;
		}
		return centres;
	}

	private Point freeCellNear(V w, Point at, HashMap<Point, V> occupied) {
		int[] range = columnRange(w);
		Point[] besides = {new Point(at.x + 1, at.y), new Point(at.x, at.y + 1), new Point(at.x, at.y - 1), new Point(at.x - 1, at.y)};
		for (Point p : besides)
			if (!occupied.containsKey(p) && p.x >= range[0] && p.x <= range[1])
				return p;
		int column = Math.max(range[0], Math.min(range[1], at.x));
		for (int distance = 0; ; distance++)
			for (int dx = -distance; dx <= distance; dx++)
				for (int dy : new int[] {distance - Math.abs(dx), Math.abs(dx) - distance}) {
					Point p = new Point(column + dx, at.y + dy);
					if (!occupied.containsKey(p) && p.x >= range[0] && p.x <= range[1])
						return p;
				}
	}

	/** Position in the compartment order of the vertex's first compartment, or the end. */
	private int rank(V v) {
		String compartment = compartmentOf(v);
		int rank = compartmentOrder.indexOf(compartment);
		return rank < 0 ? compartmentOrder.size() : rank;
	}

	private String compartmentOf(V v) {
		List<String> compartments = new ArrayList<String>();
		if (baseLayout instanceof CompartmentLayout)
			compartments = ((CompartmentLayout<V, E>) baseLayout).getCompartmentsOfVertex(v);
		if (compartments.isEmpty() && ((CompoundVertex) v).getSpecies() != null)
			return ((CompoundVertex) v).getSpecies().getCompartment();
		String first = null;
		for (String c : compartments)
			if (first == null || compartmentOrder.indexOf(c) < compartmentOrder.indexOf(first))
				first = c;
		return first;
	}

	/**
	 * The columns [first, last] of the vertex's compartment: its index interval, or all columns
	 * where the compartment has none.
	 */
	private int[] columnRange(V v) {
		Pair<Integer, Integer> interval = compartmentIndex.get(compartmentOf(v));
		if (interval == null)
			return new int[] {Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2};
		return new int[] {interval.getFirst(), Math.max(interval.getFirst(), interval.getSecond() - 1)};
	}

	@Override
	public void reset() {
		initialize();
	}

	@Override
	public Point2D transform(V v) {
		return baseLayout != null ? baseLayout.transform(v) : super.transform(v);
	}

	@Override
	public Dimension getSize() {
		return baseLayout != null ? baseLayout.getSize() : super.getSize();
	}
}
