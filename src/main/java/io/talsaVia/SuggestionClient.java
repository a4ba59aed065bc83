package io.talsaVia;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

/**
 * Client for getting information for specified suggestion terms.
 */
public class SuggestionClient extends WebServiceClient {
	
	/**
	 * Every suggest method follows one pattern on this suggestions resource: a query parameter
	 * named search<Entity> holds the terms, a path segment names the entity type, and text/xml is
	 * the only accepted type. For example, suggestOrganisms with terms "human" requests
	 * .../suggestions/organisms?searchOrganisms=human. Parameter name and segment are paired per
	 * entity, so changing only one of them sends a different request.
	 */
	public SuggestionClient() {
		ClientConfig config = new DefaultClientConfig();
		client = Client.create(config);
		webResource = client.resource(BASE_URI).path("suggestions");
	}

	
	/**
	 * Returns a list of possible values of kinetic law attributes which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve event attributes
	 * @return entities which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestEvents(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		System.out.println(webResource.queryParam("searchEvents", searchTerms).path("events").toString() + " -> " + webResource.queryParam("searchEvents", searchTerms).path("events").getURI().getQuery());
		// The body is read into entityType. String.class yields the raw XML; any other type needs
		// a Jersey message body reader for text/xml. A non-success status raises
		// UniformInterfaceException instead of returning a value.
		return webResource.queryParam("searchEvents", searchTerms).path("events").accept(new String[] {"text/xml"}).get(entityType);
	}

	/**
	 * Returns a list of possible Enzyme Names or IDs which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve enzymes
	 * @return enzymes which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestEnzymes(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchEnzymes", searchTerms).path("enzymes").accept(new String[] {"text/xml"}).get(entityType);
	}

	/**
	 * Returns a list of possible Compound Names which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve compounds
	 * @return compounds which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestCompounds(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		System.out.println(webResource.queryParam("searchCompounds", searchTerms).path("compounds").toString() + " -> " + webResource.queryParam("searchCompounds", searchTerms).path("compounds").getURI().getQuery());
		// This is the same request that is printed above. The query parameter is added before the
		// compounds segment and is kept when the path is extended, so the final URI carries both.
		return webResource.queryParam("searchCompounds", searchTerms).path("compounds").accept(new String[] { "text/xml" }).get(entityType);
	}

	/**
	 * Returns a list of possible Pathway Names which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve pathways
	 * @return pathways which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestPathways(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchPathways", searchTerms).path("pathways").accept(new String[] { "text/xml" }).get(entityType);
	}
	
	/**
	 * Returns a list of possible Publication attributes which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve publications
	 * @return publications which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestPublications(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchPublications", searchTerms).path("publications").accept(new String[] { "text/xml" }).get(entityType);
	}


	/**
	 * Returns a list of possible Modfications which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve modifications
	 * @return modifications which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestModifications(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchModifications", searchTerms).path("modifications").accept(new String[] { "text/xml" }).get(entityType);
	}
	
	/**
	 * Returns a list of possible Tissues which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve tissues
	 * @return tissues which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestTissues(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchTissues", searchTerms).path("tissues").accept(new String[] { "text/xml" }).get(entityType);
	}
	
	/**
	 * Returns a list of possible Organisms which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve organisms
	 * @return organisms which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestOrganisms(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchOrganisms", searchTerms).path("organisms").accept(new String[] { "text/xml" }).get(entityType);
	}

	/**
	 * Returns a list of possible Proteins which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve proteins
	 * @return proteins which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestProteins(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchProteins", searchTerms).path("proteins").accept(new String[] { "text/xml" }).get(entityType);
	}
	
	/**
	 * Returns a list of possible Locations which match the given search terms. Intended for suggest functionality.
	 * 
     * @param entityType class of response data
	 * @param searchTerms search terms to resolve cell locations
	 * @return cell locations which match search terms
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public <T> T suggestCellLocations(Class<T> entityType, String searchTerms) throws UniformInterfaceException {

		// builds up URL and makes a http request
		return webResource.queryParam("searchCellLocations", searchTerms).path("cellLocations").accept(new String[] { "text/xml" }).get(entityType);
	}
	
}
