/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.data;

/** Status line of an answer. */
public class HttpStatus {
	private final int code;
	private final String description;

	public HttpStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public boolean isSuccess() {
		return code >= 200 && code < 300;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
