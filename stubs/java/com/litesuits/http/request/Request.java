/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.request;

import com.litesuits.http.request.param.HttpMethod;

/** A request to one address with one method. */
public class Request {
	private final String url;
	private HttpMethod method = HttpMethod.Post;

	public Request(String url) {
		this.url = url;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethod getMethod() {
		return method;
	}
}
