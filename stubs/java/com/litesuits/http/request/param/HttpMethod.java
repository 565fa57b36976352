/*
 * Stand-in for the LiteHttp library (com.litesuits.http), written from the app's callers.
 * Only the members the app uses. HTTP methods of a Request.
 */
package com.litesuits.http.request.param;

public enum HttpMethod {
	Get("GET"), Post("POST");

	private final String name;

	HttpMethod(String name) {
		this.name = name;
	}

	/** The method name as sent on the wire. */
	public String getMethodName() {
		return name;
	}
}
