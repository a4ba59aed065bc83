/*
 * Runs KineticLawClient, SearchClient and SuggestionClient against a local HTTP server that
 * SabioRkStandIn starts once for the class, and checks the SBML and XML text they return. The
 * server's base URI, including its port, is published through the sabiork.baseUri system property
 * before any test runs, and the server is stopped after the last one.
 */
package io.talsaVia;

import static org.junit.Assert.*;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLReader;

import sabiork.SabioRkStandIn;

public class SabioRkClientsTest {

	private static HttpServer server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		server = SabioRkStandIn.start(0, SabioRkStandIn.DEFAULT_DATA_FILE);
		System.setProperty("sabiork.baseUri", "http://localhost:" + server.getAddress().getPort() + SabioRkStandIn.CONTEXT);
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop(0);
	}

	/**
	 * Parses the SBML and lists the reaction ids in document order, so the assertions check the
	 * order as well as the set.
	 */
	private static List<String> reactionIds(String sbml) throws Exception {
		SBMLDocument doc = new SBMLReader().readSBMLFromString(sbml);
		List<String> ids = new ArrayList<String>();
		for (Reaction r : doc.getModel().getListOfReactions()) ids.add(r.getId());
		return ids;
	}

	@Test
	public void kineticLawsByIdAndList() throws Exception {
		KineticLawClient client = new KineticLawClient();
		// A kinetic law is looked up by number and comes back as a reaction whose id is "kl_"
		// followed by that number.
		String sbml = client.getKineticLaw("1004");
		SBMLDocument doc = new SBMLReader().readSBMLFromString(sbml);
		Reaction law = doc.getModel().getReaction("kl_1004");
		assertEquals("phosphoenolpyruvate + ADP = pyruvate + ATP", law.getName());
		assertEquals(2, law.getReactantCount());
		assertEquals(300, law.getKineticLaw().getLocalParameter("kcat").getValue(), 0);
		assertTrue(law.getKineticLaw().getMath().toFormula().contains("phosphoenolpyruvate"));

		// A comma-separated list returns one reaction per id, here in the order 1001, 1005.
		assertEquals(java.util.Arrays.asList("kl_1001", "kl_1005"), reactionIds(client.getKineticLawList("1001,1005")));

		// An unknown id surfaces as a UniformInterfaceException carrying the HTTP 404 status, not
		// as an empty result.
		try {
			client.getKineticLaw("999");
			fail("unknown id");
		} catch (UniformInterfaceException e) {
			assertEquals(404, e.getResponse().getStatus());
		}
		client.close();
	}

	@Test
	public void searchWithOneAndTwoTerms() throws Exception {
		SearchClient client = new SearchClient();
		assertEquals(java.util.Arrays.asList("kl_1001", "kl_1002"), reactionIds(client.getSearchResultsSBML("Enzymename:hexokinase")));
		// Joining two terms with AND narrows the hexokinase results to the one for Homo sapiens.
		assertEquals(java.util.Arrays.asList("kl_1001"), reactionIds(client.getSearchResultsSBML("Organism:Homo sapiens AND Enzymename:hexokinase")));
		client.close();
	}

	@Test
	public void suggestionsListMatchingValues() {
		SuggestionClient client = new SuggestionClient();
		// String.class asks for the raw response text; the lowercase "homo" still finds "Homo
		// sapiens".
		String organisms = client.suggestOrganisms(String.class, "homo");
		assertTrue(organisms.contains("<suggestion>Homo sapiens</suggestion>"));
		assertFalse(organisms.contains("Sus scrofa"));
		String compounds = client.suggestCompounds(String.class, "glucose");
		assertTrue(compounds.contains("<suggestion>D-glucose</suggestion>"));
		assertTrue(compounds.contains("<suggestion>D-glucose 6-phosphate</suggestion>"));
		// Splitting on the exact tag counts its matches: D-glucose must appear exactly once, even
		// though D-glucose 6-phosphate also begins with it.
		assertEquals(1, compounds.split("<suggestion>D-glucose</suggestion>").length - 1);
		client.close();
	}
}
