package com.network.async.http;

/**
 * Pairs the original response fields from FailureParser with the parsed object for the posted
 * callback.
 */
class FailureCallback implements Runnable {
	final FailureParser parser;
	final Object parsed;

	FailureCallback(FailureParser parser, Object parsed) {
		// Runs wherever postRunnable put it; parsed can be null when the body was empty.
		this.parser = parser;
		this.parsed = parsed;
	}

	@Override
	public void run() {
		parser.handler.onFailure(parser.statusCode, parser.headers, parser.throwable, parsed);
	}
}
