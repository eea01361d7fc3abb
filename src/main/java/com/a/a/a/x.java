package com.a.a.a;

import org.json.JSONException;

/**
 * Keeps the target and the parse error; the callback gets null as its last argument.
 */
class x implements Runnable {
	final v b;
	final JSONException a;

	x(v target, JSONException error) {
		this.b = target;
		this.a = error;
	}

	@Override
	public void run() {
		b.d.onFailure(
				b.b, b.c, a, null);
	}
}
