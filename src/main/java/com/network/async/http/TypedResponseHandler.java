package com.network.async.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Reply handler that turns the text body into the given Type with Gson. Parsing runs on its own
 * thread; the callback is posted back to the looper the handler was made on.
 */
public abstract class TypedResponseHandler extends TextHttpResponseHandler {
	/**
	 * Target type for Gson; subclasses cast the parsed object, so this must produce the class they
	 * cast to.
	 */
	final Type type;

	public TypedResponseHandler(Type type) {
		this.type = type;
	}

	public abstract void onSuccess(int statusCode, Header[] headers, Object response);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response);

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		// One new thread per response; the typed callback comes back later through postRunnable.
		new Thread(new SuccessParser(this, responseString, statusCode, headers)).start();
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// With no body there is nothing to parse, so the typed callback runs at once on this
		// thread, with null.
		if (responseString == null) {
			onFailure(statusCode, headers, throwable, null);
		} else {
			new Thread(new FailureParser(this, responseString, statusCode, headers, throwable)).start();
		}
	}

	protected Object parseResponse(String responseString) throws JSONException {
		try {
			// A new Gson each call; empty input gives null rather than an error.
			return new Gson().fromJson(responseString, type);
		} catch (JsonParseException e) {
			// Rethrown as JSONException so the parser runnables catch a single checked type.
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Overridden so the parser classes in this package can call it.
	 */
	@Override
	protected void postRunnable(Runnable runnable) {
		super.postRunnable(runnable);
	}
}
