package layouts;

import edu.uci.ics.jung.algorithms.cluster.WeakComponentClusterer;
import edu.uci.ics.jung.algorithms.filters.FilterUtils;
import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import graph.ArchetypeEdge;
import graph.ArchetypeVertex;
import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.CompoundVertex.CompoundType;
import graph.bioNetwork.ReactionEdge;
import graph.bioNetwork.ReactionEdge.EdgeCType;

import interf.GraphApplet;
import interf.VertexShapeSizeAspect;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The layout of a reaction network as SBMLParser builds it (CompoundVertex, ReactionEdge).
 * <p>
 * The main and hyper compounds form the abstract main graph, in which each reaction's pseudo node,
 * with its side compounds and modifiers, is folded into one edge between the reaction's main
 * compounds. Each connected part of it is laid out orthogonally and the parts are placed side by
 * side. Converting back places the pseudo nodes, side compounds and modifiers on their reaction
 * edges (InternalEdgeLayout), the members of hyper compounds beside them and loop hyper compounds
 * beside their compound (InternalLayout); at last the drawing is fitted into the layout size.
 * <p>
 * With a base layout, positions are read from and written to the base.
 */
public class BioNetLayout<V, E> extends AbstractLayout<V, E> {

	/** Gap between the parts of a graph placed side by side, and around the drawing. */
	protected static final double PART_GAP = 20;

	/** The abstract main graph. */
	protected Graph<V, E> absGraph;
	protected VertexShapeSizeAspect<V, E> vssa;

	private AbstractLayout<V, E> baseLayout = null;
	/** Each pseudo node of the full graph by the abstract edge that stands for it. */
	private Map<E, V> foldedPseudoVertices = new LinkedHashMap<E, V>();
	/** The hyper compound whose internal layout placed a vertex first. */
	private Map<V, V> placingHyperVertex = new HashMap<V, V>();

	@SuppressWarnings("unchecked")
	public BioNetLayout(Graph<V, E> g, GraphApplet<ArchetypeVertex, ArchetypeEdge> graphApplet) {
		super(g);
		if (graphApplet != null)
			vssa = (VertexShapeSizeAspect<V, E>) (VertexShapeSizeAspect<?, ?>) graphApplet.getVertexShapeSizeAspect();
		else
			vssa = GraphApplet.createVertexShapeSizeAspect();
	}

	public BioNetLayout(Graph<V, E> g, GraphApplet<ArchetypeVertex, ArchetypeEdge> graphApplet, AbstractLayout<V, E> base) {
		this(g, graphApplet);
		baseLayout = base;
	}

	@Override
	public void initialize() {
		if (getSize() == null || graph.getVertexCount() == 0)
			return;
		placingHyperVertex.clear();
		initAbstractMainGraph();
		ArrayList<Graph<V, E>> parts = findUnconnectedGraphParts(absGraph);
		Dimension edgeLength = calculateMinimalEdgeLength();
		for (Graph<V, E> part : parts) {
			OrthogonalLayout<V, E> orthogonalLayout = new OrthogonalLayout<V, E>(part, vssa, this);
			if (edgeLength.getWidth() != 0)
				orthogonalLayout.edgeLength = edgeLength.getWidth();
			for (V v : part.getVertices())
				transform(v).setLocation(Double.NaN, Double.NaN);
			orthogonalLayout.initialize();
			placeOnGridIfUnplaced(part, orthogonalLayout.edgeLength);
		}
		placeDisconnectedComponents(parts);
		convertAbstractMainGraph();
		placeDisconnectedComponents(findUnconnectedGraphParts(graph));
		placeGraph();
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

	public double getShapeWidth(V v) {
		return vssa.transform(v).getBounds().getWidth();
	}

	public double getShapeHeight(V v) {
		return vssa.transform(v).getBounds().getHeight();
	}

	/**
	 * Moves a member of a hyper compound to (x, y), unless the internal layout of another hyper
	 * compound has placed it already.
	 */
	public void updateVertex(V vertex, V hyperVertex, double x, double y) {
		if (placingHyperVertex.containsKey(vertex) && placingHyperVertex.get(vertex) != hyperVertex)
			return;
		placingHyperVertex.put(vertex, hyperVertex);
		transform(vertex).setLocation(x, y);
	}

	private CompoundType type(V v) {
		return ((CompoundVertex) v).compType;
	}

	private boolean isMainEdge(E e) {
		return ((ReactionEdge) e).edgeType == EdgeCType.MAINCEDGE;
	}

	/** Side compounds and modifiers of one reaction: a single edge, which is not a main edge. */
	private boolean isReactionAttachment(V v) {
		return graph.getIncidentEdges(v).size() == 1 && !isMainEdge(graph.getIncidentEdges(v).iterator().next());
	}

	private boolean isLoop(V v) {
		return type(v) == CompoundType.HYPERCOMPOUND && ((CompoundVertex) v).getLabel().contains("loop");
	}

	/**
	 * Builds the abstract main graph: every vertex but pseudo nodes and the side compounds and
	 * modifiers of single reactions; main edges between them; one edge from the reactant to the
	 * product of each pseudo node.
	 */
	public void initAbstractMainGraph() {
		absGraph = new SparseMultigraph<V, E>();
		foldedPseudoVertices.clear();
		for (V v : graph.getVertices())
			if (type(v) != CompoundType.PSEUDONODE && !isReactionAttachment(v))
				absGraph.addVertex(v);
		for (E e : graph.getEdges()) {
			V source = graph.getEndpoints(e).getFirst();
			V dest = graph.getEndpoints(e).getSecond();
			if (isMainEdge(e) && absGraph.containsVertex(source) && absGraph.containsVertex(dest))
				absGraph.addEdge(e, source, dest, graph.getEdgeType(e));
		}
		for (V pseudo : graph.getVertices()) {
			if (type(pseudo) != CompoundType.PSEUDONODE)
				continue;
			E in = null;
			V reactant = null, product = null;
			for (E e : graph.getInEdges(pseudo))
				if (isMainEdge(e) && reactant == null) {
					in = e;
					reactant = graph.getOpposite(pseudo, e);
				}
			for (E e : graph.getOutEdges(pseudo))
				if (isMainEdge(e) && graph.getOpposite(pseudo, e) != reactant)
					product = graph.getOpposite(pseudo, e);
			if (in != null && product != null && absGraph.containsVertex(reactant) && absGraph.containsVertex(product)) {
				absGraph.addEdge(in, reactant, product, EdgeType.DIRECTED);
				foldedPseudoVertices.put(in, pseudo);
			}
		}
	}

	/**
	 * The connected parts of g, each as a graph of its own.
	 */
	public ArrayList<Graph<V, E>> findUnconnectedGraphParts(Graph<V, E> g) {
		Set<Set<V>> components = new WeakComponentClusterer<V, E>().transform(g);
		return new ArrayList<Graph<V, E>>(FilterUtils.createAllInducedSubgraphs(components, g));
	}

	/**
	 * The room a reaction edge needs for the side compounds and modifiers of its pseudo node: the
	 * largest over all reactions.
	 */
	public Dimension calculateMinimalEdgeLength() {
		InternalEdgeLayout<V, E> internalEdgeLayout = new InternalEdgeLayout<V, E>(graph, vssa, this);
		Dimension max = new Dimension(0, 0);
		for (V pseudo : foldedPseudoVertices.values()) {
			Dimension d = internalEdgeLayout.calculateEdgeLength(reactionAttachments(pseudo));
			max.setSize(Math.max(max.getWidth(), d.getWidth()), Math.max(max.getHeight(), d.getHeight()));
		}
		return max;
	}

	/** The pseudo node with its side compounds and modifiers and their edges, as in the full graph. */
	private Graph<V, E> reactionAttachments(V pseudo) {
		Graph<V, E> g = new SparseMultigraph<V, E>();
		g.addVertex(pseudo);
		for (E e : graph.getIncidentEdges(pseudo))
			if (!isMainEdge(e))
				g.addEdge(e, graph.getEndpoints(e).getFirst(), graph.getEndpoints(e).getSecond(), graph.getEdgeType(e));
		return g;
	}

	/**
	 * Where the orthogonal layout gave up (a vertex with more than four neighbours), the part is
	 * put on a square grid instead.
	 */
	private void placeOnGridIfUnplaced(Graph<V, E> part, double edgeLength) {
		boolean unplaced = false;
		double cellW = 0, cellH = 0;
		for (V v : part.getVertices()) {
			unplaced |= Double.isNaN(transform(v).getX());
			cellW = Math.max(cellW, getShapeWidth(v));
			cellH = Math.max(cellH, getShapeHeight(v));
		}
		if (!unplaced)
			return;
		int columns = (int) Math.ceil(Math.sqrt(part.getVertexCount()));
		int i = 0;
		for (V v : part.getVertices()) {
			transform(v).setLocation((i % columns) * (cellW + edgeLength), (i / columns) * (cellH + edgeLength));
			i++;
		}
	}

	/**
	 * Places the parts side by side, left to right, their tops at the same height.
	 */
	protected void placeDisconnectedComponents(ArrayList<Graph<V, E>> unconnectedGraphs) {
		double nextMinX = 0;
		for (Graph<V, E> part : unconnectedGraphs) {
			double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE;
			for (V v : part.getVertices()) {
				minX = Math.min(minX, transform(v).getX() - getShapeWidth(v) / 2);
				maxX = Math.max(maxX, transform(v).getX() + getShapeWidth(v) / 2);
				minY = Math.min(minY, transform(v).getY() - getShapeHeight(v) / 2);
			}
			for (V v : part.getVertices()) {
				Point2D p = transform(v);
				p.setLocation(p.getX() - minX + nextMinX, p.getY() - minY);
			}
			nextMinX += maxX - minX + PART_GAP;
		}
	}

	/**
	 * Places what the abstract main graph left out or stood in for: pseudo nodes with their side
	 * compounds and modifiers, the members of hyper compounds, and loop hyper compounds.
	 */
	public void convertAbstractMainGraph() {
		InternalEdgeLayout<V, E> internalEdgeLayout = new InternalEdgeLayout<V, E>(graph, vssa, this);
		InternalLayout<V, E> internalLayout = new InternalLayout<V, E>(graph, vssa, this);

		// pseudo nodes of parallel reactions between the same two compounds share their positions
		Map<List<V>, HashMap<V, Integer>> parallel = new HashMap<List<V>, HashMap<V, Integer>>();
		for (E e : foldedPseudoVertices.keySet()) {
			V reactant = absGraph.getSource(e), product = absGraph.getDest(e);
			if (isLoop(reactant) || isLoop(product))
				continue;
			List<V> ends = endpointsKey(reactant, product);
			if (!parallel.containsKey(ends))
				parallel.put(ends, new HashMap<V, Integer>());
			parallel.get(ends).put(foldedPseudoVertices.get(e), -1);
		}
		for (E e : foldedPseudoVertices.keySet()) {
			V reactant = absGraph.getSource(e), product = absGraph.getDest(e);
			if (isLoop(reactant) || isLoop(product))
				continue;
			V pseudo = foldedPseudoVertices.get(e);
			HashMap<V, Integer> positions = parallel.get(endpointsKey(reactant, product));
			boolean hasMoreEdges = false;
			for (E direct : absGraph.findEdgeSet(reactant, product))
				hasMoreEdges |= !foldedPseudoVertices.containsKey(direct);
			for (E direct : absGraph.findEdgeSet(product, reactant))
				hasMoreEdges |= !foldedPseudoVertices.containsKey(direct);
			HashMap<V, Integer> placed = internalEdgeLayout.applyInternalEdgeLayout(reactionAttachments(pseudo), reactant, product,
					EdgeType.DIRECTED, positions.size() == 1 && !hasMoreEdges ? null : positions, hasMoreEdges);
			positions.putAll(placed);
		}

		for (V hyper : graph.getVertices()) {
			if (type(hyper) != CompoundType.HYPERCOMPOUND || isLoop(hyper))
				continue;
			List<V> members = new ArrayList<V>();
			V opposite = null;
			for (E e : graph.getIncidentEdges(hyper)) {
				if (((ReactionEdge) e).getReaction() == null && isMainEdge(e))
					members.add(graph.getOpposite(hyper, e));
				else if (opposite == null)
					opposite = graph.getOpposite(hyper, e);
			}
			if (opposite != null && !members.isEmpty())
				internalLayout.applyInternalLayout(hyper, opposite, members);
		}

		int edgeLabelWidth = (int) calculateMinimalEdgeLength().getWidth();
		for (V hyper : graph.getVertices())
			if (isLoop(hyper) && graph.getIncidentEdges(hyper).size() > 0)
				internalLayout.applyInternalLoopLayout(hyper, edgeLabelWidth);
	}

	private List<V> endpointsKey(V a, V b) {
		List<V> key = new ArrayList<V>();
		boolean aFirst = ((CompoundVertex) a).getID() <= ((CompoundVertex) b).getID();
		key.add(aFirst ? a : b);
		key.add(aFirst ? b : a);
		return key;
	}

	/**
	 * Fits the drawing, shapes included, into the layout size: centred, and scaled down where it
	 * is larger.
	 */
	public void placeGraph() {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (V v : graph.getVertices()) {
			Point2D p = transform(v);
			minX = Math.min(minX, p.getX() - getShapeWidth(v) / 2);
			maxX = Math.max(maxX, p.getX() + getShapeWidth(v) / 2);
			minY = Math.min(minY, p.getY() - getShapeHeight(v) / 2);
			maxY = Math.max(maxY, p.getY() + getShapeHeight(v) / 2);
		}
		Dimension size = getSize();
		double availW = size.getWidth() - 2 * PART_GAP, availH = size.getHeight() - 2 * PART_GAP;
		double scale = Math.min(1, Math.min(availW / Math.max(maxX - minX, 1), availH / Math.max(maxY - minY, 1)));
		double offsetX = (size.getWidth() - (maxX - minX) * scale) / 2;
		double offsetY = (size.getHeight() - (maxY - minY) * scale) / 2;
		for (V v : graph.getVertices()) {
			Point2D p = transform(v);
			p.setLocation(offsetX + (p.getX() - minX) * scale, offsetY + (p.getY() - minY) * scale);
		}
	}
}
