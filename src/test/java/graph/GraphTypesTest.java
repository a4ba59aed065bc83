/*
 * Checks the basic graph types and small helpers: edge endpoints, weights and ids, the bounds of
 * the random layout, vertex shapes by compound type and label, the two-way map, the pair set and
 * the printing of doubles. Every test builds its own objects.
 */
package graph;

import static org.junit.Assert.*;

import dataStorage.BidirectionalHashMap;
import dataStorage.IntPairSet;
import dataStorage.ToString;

import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.Pair;

import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.CompoundVertex.CompoundType;
import graph.layout.RandomLayout;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.Test;

public class GraphTypesTest {

	@Test
	public void edgesKeepEndpointsAndWeights() {
		Vertex a = new Vertex(), b = new Vertex();
		DirectedEdge<Vertex> d = new DirectedEdge<Vertex>(a, b);
		assertSame(a, d.getSource());
		assertSame(b, d.getDest());
		// toString is E, a number, then source -> dest in parentheses.
		assertTrue(d.toString().matches("E\\d+\\(.*->.*\\)"));
		assertSame(b, new UndirectedEdge<Vertex>(a, b).getEndpoints().getSecond());

		assertEquals(WeightedEdge.DEFAULT_EDGE_WEIGHT, new WeightedEdge<Vertex>(a, b).getWeight(), 0);
		assertEquals(2.5f, new DirectedWeightedEdge<Vertex>(a, b, 2.5f).getWeight(), 0);
		float[] w = {1, 2};
		// The dynamic weight array is handed back as the same object.
		assertSame(w, new DirectedDynamicWeightedEdge<Vertex>(a, b, w).getWeight());
		assertSame(DirectedDynamicWeightedEdge.DEFAULT_EDGE_WEIGHT, new DirectedDynamicWeightedEdge<Vertex>(a, b).getWeight());

		DirectedVertex v1 = new DirectedVertex(), v2 = new DirectedVertex();
		// Vertex ids come from a counter, so two vertices made in a row differ by one.
		assertEquals(v1.getID() + 1, v2.getID());
		try {
			// A null endpoint must raise IllegalArgumentException.
			new Edge<Vertex>(a, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void randomLayoutStaysInsideBorders() {
		SparseMultigraph<Integer, String> g = new SparseMultigraph<Integer, String>();
		for (int i = 0; i < 20; i++) g.addVertex(i);
		// All 20 points must lie inside a 5% margin of 100 x 60: x in [5, 95) and y in [3, 57).
		RandomLayout<Integer, String> layout = new RandomLayout<Integer, String>(g, new Dimension(100, 60));
		for (int i = 0; i < 20; i++) {
			Point2D p = layout.transform(i);
			assertTrue(p.getX() >= 5 && p.getX() < 95);
			assertTrue(p.getY() >= 3 && p.getY() < 57);
		}
	}

	@Test
	public void vertexShapesFollowCompoundTypeAndLabel() {
		FontMetrics fm = new Canvas().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
		CompoundVertex pseudo = new CompoundVertex(CompoundType.PSEUDONODE, "r");
		CompoundVertex longName = new CompoundVertex(CompoundType.HYPERCOMPOUND, "x");
		// compType is changed after construction, so the shape is expected to follow the current
		// type and not the constructor's.
		longName.compType = CompoundType.MAINCOMPOUND;
		longName.setLabel("a very long species name that needs more than one line of text");

		interf.VertexShapeSizeAspect<CompoundVertex, Object> vssa = new interf.VertexShapeSizeAspect<CompoundVertex, Object>(5, fm, fm);
		assertTrue(vssa.transform(pseudo) instanceof Ellipse2D);
		Shape box = vssa.transform(longName);
		assertTrue(box instanceof Rectangle || box instanceof RectangularShape && !(box instanceof Ellipse2D));
		// The long label gives a box 125 wide, within 1, and wraps to more than one line.
		assertEquals(125, box.getBounds().width, 1);
		assertTrue(vssa.getNumberOfLines(longName) > 1);

		graph.bioNetwork.VertexShapeSizeAspect<CompoundVertex, Object> old = new graph.bioNetwork.VertexShapeSizeAspect<CompoundVertex, Object>(5, fm, fm);
		// The aspect in graph.bioNetwork draws a pseudo node about 1 wide and on one line.
		assertEquals(1, old.transform(pseudo).getBounds().width, 1);
		assertTrue(old.getNumberOfLines(pseudo) == 1);
	}

	@Test
	public void dataStorage() {
		BidirectionalHashMap<String, Integer> map = new BidirectionalHashMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		// get works both ways: by value it gives the key, by key the value; the type argument
		// picks the return type.
		assertEquals("a", map.<String>get(1));
		assertEquals(Integer.valueOf(2), map.<Integer>get("b"));
		// Removing by the value 2 drops its key b as well.
		map.remove(2);
		assertFalse(map.containsKey("b"));
		assertEquals(1, map.size());

		IntPairSet pairs = new IntPairSet();
		pairs.add(new Pair<Integer>(3, 1));
		pairs.add(new Pair<Integer>(1, 2));
		// The incident nodes are all ends of all pairs with duplicates merged: 3, 1 and 1, 2 give
		// 1, 2, 3.
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 3)), pairs.getIncidentNodes());

		// Two decimals; 7.4e-16 prints as 0.0, 1.456e8 keeps an exponent with one decimal, and NaN
		// stays NaN.
		assertEquals("3.14", ToString.getPrintableDouble(3.14159));
		assertEquals("0.0", ToString.getPrintableDouble(7.4e-16));
		assertEquals("1.4E8", ToString.getPrintableDouble(1.456e8));
		assertEquals("NaN", ToString.getPrintableDouble(Double.NaN));
		// A new vertex has no predecessors.
		assertTrue(new HashSet<Object>(new Vertex().getPredecessors()).isEmpty());
	}
}
