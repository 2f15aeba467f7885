/*
 * Sends a signup check with email, username and birthday to the web signup endpoint and passes the
 * answer straight to a SignupCallback: suggestions alone go to onSuggestions, suggestions with
 * error messages go to onSuggestionsWithErrors.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public final class BirthdaySignupRequest extends SignupRequest
{
	private final SignupCallback callback;

	public BirthdaySignupRequest(Context context, String email,
			String username, Calendar birthday,
			SignupCallback callback)
	{
		// The endpoint comes from the web_signup_url setting, else the string resource.
		this(email, username, birthday, callback,
				ApiClient.create(context, R.string.web_signup_url));
	}

	private BirthdaySignupRequest(String email, String username,
			Calendar birthday, SignupCallback callback,
			HttpClient httpClient)
	{
		// The superclass constructor posts the request at once, so creating this object is what
		// sends it.
		super(email, username, birthday, callback,
				httpClient);
		this.callback = Preconditions
				.checkNotNull(callback);
	}

	protected final void onError(int status, ArrayList<String> suggestions,
			Map<String, String> errors)
	{
		// The status code is not passed on to the callback.
		this.callback.onSuggestionsWithErrors(suggestions, errors);
	}

	protected final void onSuggestions(ArrayList<String> suggestions)
	{
		this.callback.onSuggestions(suggestions);
	}
}
