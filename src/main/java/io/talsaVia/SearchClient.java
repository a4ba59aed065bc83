package io.talsaVia;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

/**
 * Client for getting information for specified search terms.
 */
public class SearchClient extends WebServiceClient {
	
	/**
	 * Each instance owns a Jersey client rooted at searchKineticLaws until close() is called.
	 */
	public SearchClient() {
		ClientConfig config = new DefaultClientConfig();
		client = Client.create(config);
		webResource = client.resource(BASE_URI).path("searchKineticLaws");
	}
	
	/**
	 * Gets all information for kinetic laws specified by the search terms as SBML format.
	 * 
	 * @param searchTerms search terms to resolve kinetic laws
	 * @return kinetic laws as SBML formatted string
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public String getSearchResultsSBML(String searchTerms) throws UniformInterfaceException {

		String sbml = null;

		// builds up URL and makes a http request
		System.out.println(webResource.queryParam("searchTerms", searchTerms).toString() + " -> " + webResource.queryParam("searchTerms", searchTerms).getURI().getQuery());
		// The query parameter is set before the sbml segment is appended, giving
		// .../searchKineticLaws/sbml?searchTerms=...; this client accepts application/xml, not
		// text/xml.
		sbml = webResource.queryParam("searchTerms", searchTerms).path("sbml").accept(new String[] {"application/xml"}).get(String.class);
		return sbml;
	}
	
}
