package io.talsaVia;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import java.text.MessageFormat;

/**
 * Client for getting information for one or several kinetic laws.
 */
public class KineticLawClient extends WebServiceClient {

	/**
	 * Each instance opens its own Jersey client rooted at the kineticLaws resource; call close()
	 * to release it.
	 */
	public KineticLawClient() {
		ClientConfig config = new DefaultClientConfig();
		client = Client.create(config);
		webResource = client.resource(BASE_URI).path("kineticLaws");
	}

	/**
	 * Gets the kinetic law and all its related information from database.
	 * 
	 * @param kinlawid database id of the kinetic law to retrieve
	 * @return kinetic law as sbml formatted string
	 * @throws UniformInterfaceException if a status code is return which is not mapped to any success status
	 */
	public String getKineticLaw(String kinlawid) throws UniformInterfaceException {

		String sbml = null;

		// builds up URL and makes a http request
		System.out.println(webResource.path(MessageFormat.format("{0}", new Object[] { kinlawid })).toString());
		// The id becomes one path segment, e.g. id 123 requests .../kineticLaws/123, and only
		// text/xml is accepted.
		sbml = webResource.path(MessageFormat.format("{0}", new Object[] { kinlawid })).accept(new String[] { "text/xml" }).get(String.class);
		return sbml;
	}

	/**
	 * Gets a list of kinetic laws identified by a list of kinetic law ids.
	 * 
	 * @param kinlawids list of kinetic law ids
	 * @return kinetic laws as sbml formatted string
	 */	
	public String getKineticLawList(String kinlawids) throws UniformInterfaceException {
		
		// All ids go in one kinlawids query parameter on the kineticLaws resource itself, not as
		// path segments.
		String sbml = null;

		// builds up URL and makes a http request
		sbml = webResource.queryParam("kinlawids", kinlawids).accept(new String[] { "text/xml" }).get(String.class);
		return sbml;
	}
	
}
