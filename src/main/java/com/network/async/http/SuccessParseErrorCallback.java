/*
 * Reports a success response whose body did not parse as a failure. The JSONException is passed as
 * the throwable and the response is null.
 */
package com.network.async.http;

import org.json.JSONException;

class SuccessParseErrorCallback implements Runnable {
	final SuccessParser parser;
	final JSONException error;

	SuccessParseErrorCallback(SuccessParser parser, JSONException error) {
		this.parser = parser;
		this.error = error;
	}

	@Override
	public void run() {
		parser.handler.onFailure(parser.statusCode, parser.headers, error, null);
	}
}
