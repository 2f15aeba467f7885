/*
 * Asks the signup endpoint for suggestions for an email alone and reports either the suggestion
 * list or one error message to a SuggestionsCallback.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.Map;

public final class SuggestionSignupRequest extends SignupRequest
{
	private SuggestionsCallback callback;

	public SuggestionSignupRequest(Context context, String email,
			SuggestionsCallback callback)
	{
		this(email, callback,
				ApiClient.create(context, R.string.web_signup_url));
	}

	private SuggestionSignupRequest(String email,
			SuggestionsCallback callback,
			HttpClient httpClient)
	{
		// A null username means only email, suggest and validate are sent.
		super(email, null, callback, httpClient);
		this.callback = callback;
	}

	protected final void onError(int status, ArrayList<String> suggestions,
			Map<String, String> errors)
	{
		// The status is ignored; the message is the first error value in the map's iteration
		// order, or an empty string when there are no errors.
		String message = "";
		if ((errors != null) && (errors.entrySet() != null)
				&& (errors.entrySet().iterator().hasNext())) {
			Map.Entry localEntry = (Map.Entry) errors.entrySet().iterator()
					.next();
			if (localEntry != null) {
				message = (String) localEntry.getValue();
			}
		}
		this.callback.onError(message);
	}

	protected final void onSuggestions(ArrayList<String> suggestions)
	{
		Preconditions.checkNotNull(suggestions);
		this.callback.onSuggestions(suggestions);
	}
}
