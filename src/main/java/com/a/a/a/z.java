package com.a.a.a;

/**
 * Pairs the original response fields from y with the parsed object for the posted callback.
 */
class z implements Runnable {
	final y b;
	final Object a;

	z(y source, Object parsed) {
		this.b = source;
		this.a = parsed;
	}

	@Override
	public void run() {
		b.e
				.onFailure(b.b, b.c, b.d, a);
	}
}
