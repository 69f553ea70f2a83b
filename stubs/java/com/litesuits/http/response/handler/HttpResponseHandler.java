/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/** Receives an answer on the main thread: onSuccess for 2xx, onFailure otherwise. */
public abstract class HttpResponseHandler {

	protected abstract void onSuccess(Response res, HttpStatus status, NameValuePair[] headers);

	protected abstract void onFailure(Response res, HttpException e);

	public final void handleResponse(Response res) {
		HttpStatus status = res.getHttpStatus();
		if (status != null && status.isSuccess()) {
			onSuccess(res, status, res.getHeaders());
		} else {
			onFailure(res, new HttpException(status == null ? "no connection" : status.toString(),
					res.getError()));
		}
	}
}
