package com.a.a.a;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Carries one response so parsing can run inside run() instead of where it was created.
 */
class y implements Runnable {
	final u_2 e;
	final String a;
	final int b;
	final Header[] c;
	final Throwable d;

	y(u_2 handler, String responseBody,
						  int statusCode, Header[] headers, Throwable throwable) {
		this.e = handler;
		this.a = responseBody;
		this.b = statusCode;
		this.c = headers;
		this.d = throwable;
	}

	@Override
	public void run() {
		// The parse outcome is posted as z on success or as aa on JSONException; other exceptions
		// are not caught here.
		try {
			Object parsed = e.parseResponse(a);
			e.postRunnable(new z(this, parsed));
		} catch (JSONException parseError) {
			e.postRunnable(new aa(this, parseError));
		}
	}
}
