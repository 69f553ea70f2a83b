/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;

/** An answer: its text, status and headers, or the error that stopped it. */
public class Response {
	private final String string;
	private final HttpStatus status;
	private final NameValuePair[] headers;
	private final Exception error;

	public Response(String string, HttpStatus status, NameValuePair[] headers, Exception error) {
		this.string = string;
		this.status = status;
		this.headers = headers;
		this.error = error;
	}

	public String getString() {
		return string;
	}

	public HttpStatus getHttpStatus() {
		return status;
	}

	public NameValuePair[] getHeaders() {
		return headers;
	}

	public Exception getError() {
		return error;
	}
}
