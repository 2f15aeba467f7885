/*
 * Fetches a count for a named test. Constructing an instance at once sends a GET with a test_name
 * parameter to the web loops URL. On success it reads the integer stored under the test name in
 * the JSON reply and passes it to the listener. Null or empty replies, malformed JSON and request
 * failures produce no callback.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class WebLoopTest {
	String testName;
	private HttpClient httpClient;
	LoopCountListener listener;

	public WebLoopTest(Context context, String testName, LoopCountListener listener) {
		this(testName, listener, ApiClient.create(context, R.string.web_loops_url));
	}

	private WebLoopTest(String testName, LoopCountListener listener, HttpClient httpClient) {
		Assertion.assertNotNull(testName, "Test name cannot be empty.");
		Preconditions.checkNotNull(httpClient, "The HttpClient cannot be null.");
		this.httpClient = httpClient;
		this.listener = listener;

		this.testName = testName;

		Map<String, String> params = new HashMap<String, String>();
		params.put("test_name", this.testName);

		this.httpClient.get("", params, new AsyncCallback(){

			@Override
			public void onSuccess(String result) {
				if (result == null) {
					return;
				}

				try {
					if (result.length() == 0) {
						return;
					}

					JSONObject json = new JSONObject(result);
					// With test name "x", the reply {"x":3} calls onResult(3), while a reply
					// without that key throws JSONException and is ignored; the listener must not
					// be null.
					int count = json.getInt(WebLoopTest.this.testName);
					WebLoopTest.this.listener.onResult(count);
				} catch (JSONException doNotCare) {
					// a malformed response is ignored
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

		});
	}
}
