/*
 * Validates a username and email with the signup endpoint and maps the answer onto a
 * ValidationCallback: plain success, success with suggestions and a message, or an error message.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.Map;

public final class ValidatedSignupRequest extends SignupRequest
{
	private ValidationCallback callback;

	public ValidatedSignupRequest(Context context, String username,
			String email, ValidationCallback callback)
	{
		this(username, email, callback,
				ApiClient.create(context, R.string.web_signup_url));
	}

	private ValidatedSignupRequest(String username, String email,
			ValidationCallback callback,
			HttpClient httpClient)
	{
		super(email, username, callback,
				httpClient);
		this.callback = callback;
	}

	protected final void onError(int status, ArrayList<String> suggestions,
			Map<String, String> errors)
	{
		// The message is the first error value in the map's iteration order, or empty when there
		// are none.
		String message = "";
		if ((errors != null) && (errors.entrySet() != null)
				&& (errors.entrySet().iterator().hasNext())) {
			Map.Entry localEntry = (Map.Entry) errors.entrySet().iterator()
					.next();
			if (localEntry != null) {
				message = (String) localEntry.getValue();
			}
		}
		// Status 240 is still reported as success, carrying the suggestions and the message; every
		// other status that is not 1 is an error.
		if (status == 240) {
			this.callback.onSuccessWithMessage(suggestions, message);
		} else {
			this.callback.onError(message);
		}
	}

	protected final void onSuggestions(ArrayList<String> suggestions)
	{
		// The suggestion list is dropped; only success is reported.
		this.callback.onSuccess();
	}
}
