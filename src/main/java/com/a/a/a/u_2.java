package com.a.a.a;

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
public abstract class u_2 extends TextHttpResponseHandler {
	final Type a;

	public u_2(Type type) {
		this.a = type;
	}

	public abstract void onSuccess(int statusCode, Header[] headers, Object response);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response);

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		new Thread(new v(this, responseString, statusCode, headers)).start();
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (responseString == null) {
			onFailure(statusCode, headers, throwable, null);
		} else {
			new Thread(new y(this, responseString, statusCode, headers, throwable)).start();
		}
	}

	protected Object parseResponse(String responseString) throws JSONException {
		try {
			return new Gson().fromJson(responseString, a);
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	@Override
	protected void postRunnable(Runnable runnable) {
		super.postRunnable(runnable);
	}
}
