/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.exception;

/** A request that failed: no connection, or an answer outside 2xx. */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
