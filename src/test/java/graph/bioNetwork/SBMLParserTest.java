/*
 * Parses SBML files from src/test/resources/sbml into a graph of compound vertices and reaction
 * edges, and checks the shapes the parser builds from each kind of reaction. parse is public and
 * static so the same files can be loaded elsewhere. byLabel keys the vertices by toString; a later
 * vertex with the same label replaces an earlier one, so the lookups need labels that occur once
 * per file.
 */
package graph.bioNetwork;

import static org.junit.Assert.*;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.EdgeType;

import graph.bioNetwork.CompoundVertex.CompoundType;
import graph.bioNetwork.ReactionEdge.EdgeCType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SBMLParserTest {

	public static Graph<CompoundVertex, ReactionEdge> parse(String resource) {
		SBMLParser<CompoundVertex, ReactionEdge> parser = new SBMLParser<CompoundVertex, ReactionEdge>();
		return parser.createGraphFromSBML(parser.importSBML(new File("src/test/resources/sbml/" + resource)));
	}

	private static Map<String, CompoundVertex> byLabel(Graph<CompoundVertex, ReactionEdge> g) {
		Map<String, CompoundVertex> m = new HashMap<String, CompoundVertex>();
		for (CompoundVertex v : g.getVertices())
			m.put(v.toString(), v);
		return m;
	}

	@Test
	public void buildsReactionGraphWithSideCompoundsModifierAndReversibleReaction() {
		Graph<CompoundVertex, ReactionEdge> g = parse("one_compartment.xml");
		Map<String, CompoundVertex> v = byLabel(g);

		// Side compounds are labelled SC(...) followed by a colon.
		assertEquals(CompoundType.SIDECOMPOUND, v.get("SC(ATP):").compType);
		CompoundVertex pseudo = null;
		for (CompoundVertex c : g.getVertices())
			if (c.compType == CompoundType.PSEUDONODE) pseudo = c;
		assertNotNull(pseudo);

		// R1: A + ATP -> B + ADP, modified by E, runs through its pseudo node
		assertNotNull(g.findEdge(v.get("A"), pseudo));
		assertEquals(EdgeType.DIRECTED, g.getEdgeType(g.findEdge(pseudo, v.get("B"))));
		assertEquals(EdgeCType.MODIFIERE, g.findEdge(v.get("E"), pseudo).edgeType);
		// Neighbour count minus one equal to 4 means the pseudo node has five neighbours.
		assertEquals(4, g.getNeighborCount(pseudo) - 1);

		// R2: B <-> C gives an edge each way
		ReactionEdge forward = g.findEdge(v.get("B"), v.get("C"));
		ReactionEdge backward = g.findEdge(v.get("C"), v.get("B"));
		assertTrue(forward.isReversible());
		assertNotSame(forward, backward);
		// The backward edge of the reversible reaction runs from C and ends at B.
		assertEquals(v.get("B"), backward.getDest());

		// R3: C -> A + D gives the hyper compound of both products
		CompoundVertex hc = v.get("HC(A,D)");
		assertEquals(CompoundType.HYPERCOMPOUND, hc.compType);
		assertNotNull(g.findEdge(v.get("C"), hc));
		// Minus one equal to 2 means the hyper compound has three neighbours.
		assertEquals(2, g.getNeighborCount(hc) - 1);
	}

	@Test
	public void reactionWithoutKineticLawHasNoDescription() {
		int described = 0;
		for (ReactionEdge e : parse("hub.xml").getEdges())
			if (e.getReaction() != null && e.getReactionDescription().isEmpty()) described++;
		assertTrue(described > 0);
	}

	@Test
	public void unreadableFileGivesNull() {
		SBMLParser<CompoundVertex, ReactionEdge> parser = new SBMLParser<CompoundVertex, ReactionEdge>();
		// A file that does not exist makes importSBML return null instead of throwing.
		assertNull(parser.importSBML(new File("src/test/resources/sbml/missing.xml")));
	}
}
