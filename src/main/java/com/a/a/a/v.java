package com.a.a.a;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Parses a success body inside run() and posts w with the result or x with the parse error.
 */
class v implements Runnable {
	final String a;
	final int b;
	final Header[] c;
	final u_2 d;

	v(u_2 handler, String responseBody, int statusCode, Header[] headers) {
		this.d = handler;
		this.a = responseBody;
		this.b = statusCode;
		this.c = headers;
	}

	@Override
	public void run() {
		try {
			Object parsed = d.parseResponse(a);
			d.postRunnable(new w(this, parsed));
		} catch (JSONException parseError) {
			d.postRunnable(new x(this, parseError));
		}
	}
}
