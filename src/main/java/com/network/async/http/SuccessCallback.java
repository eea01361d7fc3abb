/*
 * Delivers a parsed success body to the handler's typed onSuccess, with the status code and
 * headers kept on the SuccessParser.
 */
package com.network.async.http;

class SuccessCallback implements Runnable {
	final SuccessParser parser;
	final Object result;

	SuccessCallback(SuccessParser parser, Object result) {
		this.parser = parser;
		this.result = result;
	}

	@Override
	public void run() {
		parser.handler.onSuccess(parser.statusCode, parser.headers, result);
	}
}
