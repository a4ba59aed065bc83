/*
 * Stand-in for the SABIO-RK REST web services (sabioRestWebServices), which cannot be reached
 * here. It serves the resources that io.talsaVia's KineticLawClient, SearchClient and
 * SuggestionClient call, computed from the kinetic-law entries of a data file
 * (stubs/sabiork/kineticLaws.tsv):
 *   kineticLaws/{id} and kineticLaws?kinlawids=id,id     text/xml: SBML with those kinetic laws
 *   searchKineticLaws/sbml?searchTerms=F:v AND F:v       application/xml: SBML with the matching laws
 *   suggestions/{entities}?search{Entities}=term         text/xml: the distinct matching values
 * An id that is not in the data gives 404.
 * Start: mvn -q compile exec:java -Dexec.mainClass=sabiork.SabioRkStandIn -Dexec.args="PORT [DATA_FILE]"
 */
package sabiork;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.stream.XMLStreamException;

import org.sbml.jsbml.ASTNode;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLWriter;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.text.parser.ParseException;

public class SabioRkStandIn implements HttpHandler {

	public static final String CONTEXT = "/sabioRestWebServices";
	public static final String DEFAULT_DATA_FILE = "stubs/sabiork/kineticLaws.tsv";

	/** The data columns that each suggestion resource lists values of. */
	private static final Map<String, String[]> SUGGESTION_FIELDS = new HashMap<String, String[]>();
	static {
		SUGGESTION_FIELDS.put("events", new String[] {"Event"});
		SUGGESTION_FIELDS.put("enzymes", new String[] {"Enzymename"});
		SUGGESTION_FIELDS.put("compounds", new String[] {"Substrates", "Products"});
		SUGGESTION_FIELDS.put("pathways", new String[] {"Pathway"});
		SUGGESTION_FIELDS.put("publications", new String[] {"Publication"});
		SUGGESTION_FIELDS.put("modifications", new String[] {"Modification"});
		SUGGESTION_FIELDS.put("tissues", new String[] {"Tissue"});
		SUGGESTION_FIELDS.put("organisms", new String[] {"Organism"});
		SUGGESTION_FIELDS.put("proteins", new String[] {"Protein"});
		SUGGESTION_FIELDS.put("cellLocations", new String[] {"CellularLocation"});
	}

	/** Kinetic-law entries by id, each a map from column name to value. */
	private final Map<String, Map<String, String>> laws = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Kinetic laws come only from the tab-separated file read here once, at construction; the
	 * first line that is neither blank nor a '#' comment is the header, and later lines repeating
	 * a KineticLawID replace earlier ones. The SABIO-RK service instead answers from its own
	 * database, so edits to the file show only after a restart.
	 */
	public SabioRkStandIn(String dataFile) throws IOException {
		String[] header = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) continue;
			String[] fields = line.split("\t", -1);
			if (header == null) {
				header = fields;
				continue;
			}
			Map<String, String> law = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.length; i++)
				law.put(header[i], i < fields.length ? fields[i] : "");
			laws.put(law.get("KineticLawID"), law);
		}
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		// The server listens only on localhost, at the given port, unlike the public SABIO-RK
		// service.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(CONTEXT, new SabioRkStandIn(dataFile));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
		System.out.println("SABIO-RK stand-in at http://localhost:" + server.getAddress().getPort() + CONTEXT);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String[] path = uri.getPath().substring(CONTEXT.length()).replaceAll("^/+|/+$", "").split("/");
		Map<String, String> query = parseQuery(uri.getRawQuery());
		try {
			if (path[0].equals("kineticLaws") && path.length == 2) {
				answerById(exchange, Arrays.asList(path[1]));
			} else if (path[0].equals("kineticLaws") && path.length == 1 && query.containsKey("kinlawids")) {
				answerById(exchange, Arrays.asList(query.get("kinlawids").split(",")));
			} else if (path[0].equals("searchKineticLaws") && path.length == 2 && path[1].equals("sbml")
					&& query.containsKey("searchTerms")) {
				answer(exchange, 200, "application/xml", toSBML(search(query.get("searchTerms"))));
			} else if (path[0].equals("suggestions") && path.length == 2 && SUGGESTION_FIELDS.containsKey(path[1])) {
				String param = "search" + Character.toUpperCase(path[1].charAt(0)) + path[1].substring(1);
				answer(exchange, 200, "text/xml", suggestions(path[1], query.get(param)));
			} else {
				answer(exchange, 404, "text/plain", "No such resource");
			}
		} catch (XMLStreamException | ParseException e) {
			answer(exchange, 500, "text/plain", e.toString());
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}

	/** The laws with the given ids; 404 when none of the ids is known. */
	private void answerById(HttpExchange exchange, List<String> ids) throws IOException, XMLStreamException, ParseException {
		List<Map<String, String>> selected = new ArrayList<Map<String, String>>();
		for (String id : ids)
			if (laws.containsKey(id.trim())) selected.add(laws.get(id.trim()));
		if (selected.isEmpty())
			answer(exchange, 404, "text/plain", "No kinetic law with the given id");
		else
			answer(exchange, 200, "text/xml", toSBML(selected));
	}

	/**
	 * Terms "Field:value" joined by AND; a law matches when each field holds the value (one of its
	 * ';'-separated values, ignoring case; quotes around the value are dropped).
	 */
	private List<Map<String, String>> search(String searchTerms) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		String[] terms = searchTerms.split("(?i)\\s+AND\\s+");
		for (Map<String, String> law : laws.values()) {
			boolean matches = true;
			for (String term : terms) {
				int colon = term.indexOf(':');
				String field = colon < 0 ? "" : term.substring(0, colon).trim();
				String value = term.substring(colon + 1).trim().replaceAll("^\"|\"$", "");
				matches &= hasValue(law, field, value);
			}
			if (matches) found.add(law);
		}
		return found;
	}

	private static boolean hasValue(Map<String, String> law, String field, String value) {
		for (Map.Entry<String, String> column : law.entrySet())
			if (column.getKey().equalsIgnoreCase(field))
				for (String v : column.getValue().split(";"))
					if (v.equalsIgnoreCase(value)) return true;
		return false;
	}

	/** The distinct values of the entity's columns that contain the term, ignoring case. */
	private String suggestions(String entities, String term) {
		TreeSet<String> values = new TreeSet<String>();
		String t = term == null ? "" : term.toLowerCase();
		for (Map<String, String> law : laws.values())
			for (String column : SUGGESTION_FIELDS.get(entities))
				for (String v : law.get(column).split(";"))
					if (!v.isEmpty() && v.toLowerCase().contains(t)) values.add(v);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<suggestions>\n");
		for (String v : values)
			xml.append("  <suggestion>").append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</suggestion>\n");
		return xml.append("</suggestions>\n").toString();
	}

	/** An SBML document with one reaction, named by its event, per kinetic law. */
	static String toSBML(List<Map<String, String>> selected) throws XMLStreamException, ParseException {
		SBMLDocument doc = new SBMLDocument(2, 4);
		Model model = doc.createModel("sabiork_kinetic_laws");
		Compartment compartment = model.createCompartment("cell");
		compartment.setSize(1);
		for (Map<String, String> law : selected) {
			Reaction reaction = model.createReaction("kl_" + law.get("KineticLawID"));
			reaction.setName(law.get("Event"));
			reaction.setReversible(false);
			for (String name : law.get("Substrates").split(";"))
				reaction.createReactant(species(model, compartment, name));
			for (String name : law.get("Products").split(";"))
				reaction.createProduct(species(model, compartment, name));
			KineticLaw kineticLaw = reaction.createKineticLaw();
			kineticLaw.setMath(ASTNode.parseFormula(law.get("RateLaw")));
			for (String parameter : law.get("Parameters").split(";")) {
				String[] nameValue = parameter.split("=");
				LocalParameter p = kineticLaw.createLocalParameter(nameValue[0].trim());
				p.setValue(Double.parseDouble(nameValue[1].trim()));
			}
		}
		return new SBMLWriter().writeSBMLToString(doc);
	}

	private static Species species(Model model, Compartment compartment, String name) {
		String id = name.replaceAll("[^A-Za-z0-9_]", "_");
		Species species = model.getSpecies(id);
		if (species == null) {
			species = model.createSpecies(id, compartment);
			species.setName(name);
		}
		return species;
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
