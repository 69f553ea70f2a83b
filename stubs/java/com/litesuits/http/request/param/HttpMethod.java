/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.request.param;

/** The methods this app sends. */
public enum HttpMethod {
	Post
}
