package com.network.async.http;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Parses a success body inside run() and posts SuccessCallback with the result or
 * SuccessParseErrorCallback with the parse error.
 */
class SuccessParser implements Runnable {
	final String responseBody;
	final int statusCode;
	final Header[] headers;
	final TypedResponseHandler handler;

	SuccessParser(TypedResponseHandler handler, String responseBody, int statusCode, Header[] headers) {
		this.handler = handler;
		this.responseBody = responseBody;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	public void run() {
		try {
			// A null or empty body gives null from Gson rather than a JSONException, so it reaches
			// onSuccess as null.
			Object parsed = handler.parseResponse(responseBody);
			handler.postRunnable(new SuccessCallback(this, parsed));
		} catch (JSONException parseError) {
			handler.postRunnable(new SuccessParseErrorCallback(this, parseError));
		}
	}
}
