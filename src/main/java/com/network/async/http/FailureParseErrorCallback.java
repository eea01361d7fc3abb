package com.network.async.http;

import org.json.JSONException;

/**
 * Failure-path twin of SuccessParseErrorCallback: the body of a failed request did not parse, so
 * the callback gets the request's own error and null.
 */
class FailureParseErrorCallback implements Runnable {
	final FailureParser parser;
	final JSONException error;

	FailureParseErrorCallback(FailureParser parser, JSONException error) {
		this.parser = parser;
		this.error = error;
	}

	@Override
	public void run() {
		// Passes the request's own throwable, with status and headers read from the parser.
		parser.handler.onFailure(parser.statusCode, parser.headers, parser.throwable, null);
	}
}
