package com.a.a.a;

import org.json.JSONException;

/**
 * Failure-path twin of x: the body of a failed request did not parse, so the callback gets the
 * request's own error and null.
 */
class aa implements Runnable {
	final y b;
	final JSONException a;

	aa(y source, JSONException error) {
		this.b = source;
		this.a = error;
	}

	@Override
	public void run() {
		b.e.onFailure(b.b, b.c, b.d, null);
	}
}
