/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

/** Runs each request on its own worker thread and hands the answer back on the main thread. */
public class HttpAsyncExecutor {
	private final LiteHttpClient client;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpAsyncExecutor(LiteHttpClient client) {
		this.client = client;
	}

	public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
		return new HttpAsyncExecutor(client);
	}

	public void execute(final Request request, final HttpResponseHandler handler) {
		Thread worker = new Thread("lite-http") {
			@Override
			public void run() {
				final Response response = client.execute(request);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.handleResponse(response);
					}
				});
			}
		};
		worker.setDaemon(true);
		worker.start();
	}
}
