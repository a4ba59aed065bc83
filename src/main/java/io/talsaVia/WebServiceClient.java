/*
 * Shared base for the web service clients: subclass constructors create the Jersey client and
 * point webResource below BASE_URI, which a system property can override; close destroys that
 * client.
 */
package io.talsaVia;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

public class WebServiceClient {

	protected static final String BASE_URI = System.getProperty("sabiork.baseUri", "http://sabiork.h-its.org/sabioRestWebServices");
	
	protected WebResource webResource;
	protected Client client;

	public WebServiceClient() {
		super();
	}

	/**
	 * Clean up the client and allocated resources.
	 */	
	public void close() {
		client.destroy();
	}

}
