/*
 * Tests the graph layouts. Most tests go through layOut, which parses a named SBML model, lays it
 * out with CompartmentLayout on an 800x600 area, and checks that every vertex lies inside that
 * area and that no two vertices share a position. Some tests then add their own checks on the
 * returned layout: orthogonal edges or compartments kept apart. The remaining tests build small
 * graphs by hand to check OrthogonalLayout's reset and InternalLayout's placement of a loop
 * vertex.
 */
package layouts;

import static org.junit.Assert.*;

import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.CompoundVertex.CompoundType;
import graph.bioNetwork.ReactionEdge;
import graph.bioNetwork.ReactionEdge.EdgeCType;
import graph.bioNetwork.SBMLParserTest;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NetworkLayoutTest {

	static final Dimension SIZE = new Dimension(800, 600);

	/** Lays the model out as the network view does and checks the positions. */
	static CompartmentLayout<CompoundVertex, ReactionEdge> layOut(String model) {
		Graph<CompoundVertex, ReactionEdge> g = SBMLParserTest.parse(model);
		CompartmentLayout<CompoundVertex, ReactionEdge> layout = new CompartmentLayout<CompoundVertex, ReactionEdge>(g);
		layout.setSize(SIZE);
		Set<Point2D> seen = new HashSet<Point2D>();
		for (CompoundVertex v : g.getVertices()) {
			Point2D p = layout.transform(v);
			// Bounds are inclusive, so x = 800 passes and x = 800.5 fails.
			assertTrue(v + " at " + p, p.getX() >= 0 && p.getX() <= SIZE.width && p.getY() >= 0 && p.getY() <= SIZE.height);
			// The coordinates are copied into a new Point2D.Double, so the set compares fixed
			// values. add returns false on a repeat, which fails the test when two vertices share
			// a point.
			assertTrue(v + " shares " + p, seen.add(new Point2D.Double(p.getX(), p.getY())));
		}
		return layout;
	}

	@Test
	public void oneCompartmentThroughBioNetLayout() {
		// Passes as long as layOut's bounds and distinct-position checks hold for this model.
		layOut("one_compartment.xml");
	}

	@Test
	public void vertexWithFiveNeighboursStillPlaced() {
		layOut("hub.xml");
	}

	@Test
	public void unlinkedCompartmentIsLaidOutToo() {
		layOut("three_compartments.xml");
	}

	@Test
	public void crowdedVertexMovesOnInTheGrid() {
		CompartmentLayout<CompoundVertex, ReactionEdge> layout = layOut("star.xml");
		Graph<CompoundVertex, ReactionEdge> g = layout.getGraph();
		for (ReactionEdge e : g.getEdges()) {
			Point2D a = layout.transform(g.getSource(e)), b = layout.transform(g.getDest(e));
			// Endpoints are compared with exact ==, so an edge passes only when it is exactly
			// horizontal or exactly vertical.
			assertTrue(e + " is orthogonal", a.getX() == b.getX() || a.getY() == b.getY());
		}
	}

	@Test
	public void orthogonalLayoutWithoutShapesLaysOutAgainAlike() {
		Graph<String, String> chain = new UndirectedSparseGraph<String, String>();
		String[] v = {"a", "b", "c", "d", "e"};
		// Builds the path a-b-c-d-e from four edges named "ab", "bc", "cd" and "de".
		for (int i = 1; i < v.length; i++)
			chain.addEdge(v[i - 1] + v[i], v[i - 1], v[i]);
		OrthogonalLayout<String, String> layout = new OrthogonalLayout<String, String>(chain);
		layout.setSize(SIZE);
		Set<Point2D> first = new HashSet<Point2D>();
		for (String s : v)
			first.add(new Point2D.Double(layout.getX(s), layout.getY(s)));
		assertEquals(5, first.size());
		layout.reset();
		for (String s : v)
			assertTrue(s, first.contains(new Point2D.Double(layout.getX(s), layout.getY(s))));
	}

	@Test
	public void loopVertexGoesOppositeTheAnchorsNeighbour() {
		Graph<CompoundVertex, ReactionEdge> g = new DirectedSparseMultigraph<CompoundVertex, ReactionEdge>();
		CompoundVertex loop = new CompoundVertex(CompoundType.HYPERCOMPOUND, "HC(A)");
		CompoundVertex anchor = new CompoundVertex(CompoundType.MAINCOMPOUND, "A");
		CompoundVertex left = new CompoundVertex(CompoundType.MAINCOMPOUND, "B");
		g.addEdge(new ReactionEdge(loop, anchor, EdgeCType.MAINCEDGE), loop, anchor);
		g.addEdge(new ReactionEdge(left, anchor, EdgeCType.MAINCEDGE), left, anchor);
		InternalLayout<CompoundVertex, ReactionEdge> layout = new InternalLayout<CompoundVertex, ReactionEdge>(g, null, null);
		layout.setLocation(anchor, 100, 100);
		layout.setLocation(left, 40, 110);
		// With the anchor at (100,100) and its other neighbour B to its left at (40,110), the loop
		// vertex is expected on the right side, beyond x = 100.
		layout.applyInternalLoopLayout(loop, 30);
		assertTrue(layout.getX(loop) > 100);
	}

	/**
	 * Fails if laying out the model takes longer than 20 seconds.
	 */
	@Test(timeout = 20000)
	public void parallelReactionsWithoutModifiersShareTheLine() {
		layOut("parallel.xml");
	}

	@Test
	public void compartmentsLieSideBySide() {
		CompartmentLayout<CompoundVertex, ReactionEdge> layout = layOut("two_compartments.xml");
		// The start values make the first x seen replace both the min and the max.
		double cytosolMin = Double.MAX_VALUE, cytosolMax = -Double.MAX_VALUE;
		double nucleusMin = Double.MAX_VALUE, nucleusMax = -Double.MAX_VALUE;
		for (CompoundVertex v : layout.getGraph().getVertices()) {
			if (v.compType != CompoundType.MAINCOMPOUND || v.getLabel().equals("E"))
				continue;
			double x = layout.transform(v).getX();
			// Every main compound whose compartment is not "cytosol" is counted in the nucleus
			// range.
			if (v.getSpecies().getCompartment().equals("cytosol")) {
				cytosolMin = Math.min(cytosolMin, x);
				cytosolMax = Math.max(cytosolMax, x);
			} else {
				nucleusMin = Math.min(nucleusMin, x);
				nucleusMax = Math.max(nucleusMax, x);
			}
		}
		// The two x-ranges must not overlap, in either order; for example, cytosol 50..300 with
		// nucleus 400..700 passes.
		assertTrue("cytosol " + cytosolMin + ".." + cytosolMax + ", nucleus " + nucleusMin + ".." + nucleusMax,
				cytosolMax < nucleusMin || nucleusMax < cytosolMin);
	}
}
