package com.network.async.http;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Carries one response so parsing can run inside run() instead of where it was created.
 */
class FailureParser implements Runnable {
	final TypedResponseHandler handler;
	final String responseBody;
	final int statusCode;
	final Header[] headers;
	/**
	 * Passed on unchanged to onFailure whether or not the body parses.
	 */
	final Throwable throwable;

	FailureParser(TypedResponseHandler handler, String responseBody, int statusCode, Header[] headers, Throwable throwable) {
		this.handler = handler;
		this.responseBody = responseBody;
		this.statusCode = statusCode;
		this.headers = headers;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		// The parse outcome is posted as FailureCallback on success or as FailureParseErrorCallback
		// on JSONException; other exceptions are not caught here.
		try {
			// responseBody is never null here, because onFailure handles a null body without
			// starting a parser; Gson errors come back as JSONException.
			Object parsed = handler.parseResponse(responseBody);
			handler.postRunnable(new FailureCallback(this, parsed));
		} catch (JSONException parseError) {
			handler.postRunnable(new FailureParseErrorCallback(this, parseError));
		}
	}
}
