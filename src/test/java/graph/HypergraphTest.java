/*
 * Checks hyper vertices and hyper edges. A directed edge is filed at both ends, is found only from
 * its source side, and can be removed once. An undirected edge counts as both in and out edge.
 * clone keeps the endpoint sets and the id.
 */
package graph;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import exceptions.FatalException;

public class HypergraphTest {

	private static Set<Vertex> set(Vertex... vs) {
		return new HashSet<Vertex>(Arrays.asList(vs));
	}

	@Test
	public void directedHyperEdgeIsFiledFoundAndRemoved() {
		Vertex a = new Vertex(), b = new Vertex(), c = new Vertex();
		HyperVertex<Vertex> hab = new HyperVertex<Vertex>(set(a, b));
		HyperVertex<Vertex> hc = new HyperVertex<Vertex>(set(c));
		// The edge is built from the vertex sets, and addEdge is called on each side so both ends
		// record it.
		DirectedHyperEdge<Vertex> e = new DirectedHyperEdge<Vertex>(hab.vertices, hc.vertices);
		hab.addEdge(e, hc);
		hc.addEdge(e, hab);

		assertTrue(hab.isHyperSource(e));
		assertFalse(hab.isHyperDest(e));
		assertTrue(hc.isHyperDest(e));
		assertTrue(hab.isHyperPredecessorOf(hc));
		assertTrue(hc.isHyperSuccessorOf(hab));
		assertEquals(Collections.singleton(e), hab.getOutHyperEdges());
		assertEquals(Collections.singleton(e), hc.getInHyperEdges());
		assertTrue(hab.getInHyperEdges().isEmpty());
		// findHyperEdge follows the direction: from hab to hc it finds e, the way back gives null.
		assertSame(e, hab.findHyperEdge(hc));
		assertNull(hc.findHyperEdge(hab));

		// Only hab's record of e is removed; a second removal of the same edge must throw
		// FatalException.
		hab.removeHyperNeighbor_internal(e, hc);
		assertTrue(hab.getOutHyperEdges().isEmpty());
		try {
			hab.removeHyperNeighbor_internal(e, hc);
			fail("removing an edge twice must fail");
		} catch (FatalException expected) {
		}
	}

	@Test
	public void undirectedHyperEdgeIsIncidentToBothSides() {
		HyperVertex<Vertex> h1 = new HyperVertex<Vertex>(set(new Vertex()));
		HyperVertex<Vertex> h2 = new HyperVertex<Vertex>(set(new Vertex()));
		HyperVertex<Vertex> other = new HyperVertex<Vertex>(set(new Vertex()));
		UndirectedHyperEdge<Vertex> u = new UndirectedHyperEdge<Vertex>(h1.vertices, h2.vertices);
		// addEdge is called only on h1, yet h2 must count as a dest through the edge's own
		// endpoint sets.
		h1.addEdge(u, h2);

		assertTrue(h1.isHyperSource(u));
		assertTrue(h2.isHyperDest(u));
		assertFalse(other.isHyperSource(u));
		// An undirected edge is both an in and an out edge of h1, and counts once in its
		// in-degree.
		assertEquals(Collections.singleton(u), h1.getInHyperEdges());
		assertEquals(Collections.singleton(u), h1.getOutHyperEdges());
		assertEquals(1, h1.inDegreeHyper());
	}

	@Test
	public void cloneKeepsSetsAndId() {
		Vertex a = new Vertex(), b = new Vertex();
		HyperEdge<Vertex> e = new HyperEdge<Vertex>(set(a), set(b));
		HyperEdge<Vertex> copy = e.clone();
		assertNotSame(e, copy);
		assertEquals(e.getID(), copy.getID());
		// The clone shares the endpoint set objects of the original.
		assertSame(e.getEndpoints().getFirst(), copy.getEndpoints().getFirst());
		assertTrue(copy.isIncident(b));
		// getOpposite of a gives the set on the other side, {b}.
		assertEquals(set(b), e.getOpposite(a));
	}
}
