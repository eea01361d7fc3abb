package com.a.a.a;

/**
 * Keeps the target and result so the callback can run later, on whichever thread runs this.
 */
class w implements Runnable {
	final v b;
	final Object a;

	w(v target, Object result) {
		this.b = target;
		this.a = result;
	}

	@Override
	public void run() {
		b.d.onSuccess(b.b, b.c, a);
	}
}
