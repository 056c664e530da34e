/*
 * Parses the response body with Gson into the class given to the constructor and hands the object
 * to the subclass's three-argument onSuccess. Failures from the HTTP layer reach the one-argument
 * onFailure with the response text.
 */
package com.dornetec.nx5syz.comm.util;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class GsonHttpResponseHandler<JSON_TYPE> extends
		AsyncHttpResponseHandler {

	Class<JSON_TYPE> type;

	public GsonHttpResponseHandler(Class<JSON_TYPE> type) {
		super();
		this.type = type;

	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// If parsing fails, onFailure("网络异常") runs instead, and onSuccess does not follow.
		JSON_TYPE jsonResponse = parseResponse(content);
		// Gson also returns null for null or empty content, and then neither subclass callback
		// runs.
		if (jsonResponse != null) {
			onSuccess(statusCode, content, jsonResponse);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		onFailure(content);
	}

	public JSON_TYPE parseResponse(String response) {
		JSON_TYPE result = null;
		try {
			Gson gson = new Gson();
			result = gson.fromJson(response, type);
																		
		} catch (Exception e) {
			e.printStackTrace();
			onFailure("网络异常");
		}
		return result;
	}

	public abstract void onSuccess(int statusCode, String content,
			JSON_TYPE response);

	public abstract void onFailure(String content);

}
