/*
 * Stand-in for the lite-http library (com.litesuits.http), which no registry serves:
 * only the members this app calls, written here from its callers.
 */
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sends a request and reads the whole answer as UTF-8 text (blocking). */
public class LiteHttpClient {

	public static LiteHttpClient newApacheHttpClient(Context context) {
		return new LiteHttpClient();
	}

	/** Blocking call; a connection error gives a Response with no status. */
	public Response execute(Request request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(request.getMethod().name().toUpperCase());
			int code = conn.getResponseCode();
			List<NameValuePair> headers = new ArrayList<NameValuePair>();
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if (h.getKey() != null) {
					for (String value : h.getValue()) {
						headers.add(new NameValuePair(h.getKey(), value));
					}
				}
			}
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			conn.disconnect();
			return new Response(body.toString("UTF-8"), new HttpStatus(code, conn.getResponseMessage()),
					headers.toArray(new NameValuePair[headers.size()]), null);
		} catch (IOException e) {
			return new Response(null, null, new NameValuePair[0], e);
		}
	}
}
