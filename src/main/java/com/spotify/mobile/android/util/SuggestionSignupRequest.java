package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Email-only check; only the first error message reaches the callback.
 */
public final class SuggestionSignupRequest extends SignupRequest
{
	private SuggestionsCallback callback;

	public SuggestionSignupRequest(Context paramContext, String paramString,
			SuggestionsCallback paramSuggestionsCallback)
	{
		this(paramString, paramSuggestionsCallback,
				ApiClient.create(paramContext, R.string.web_signup_url));
	}

	/**
	 * No username or birthday is sent, only the email.
	 */
	private SuggestionSignupRequest(String paramString,
			SuggestionsCallback paramSuggestionsCallback,
			HttpClient paramHttpClient)
	{
		super(paramString, null, paramSuggestionsCallback, paramHttpClient);
		this.callback = paramSuggestionsCallback;
	}

	protected final void onError(int paramInt, ArrayList<String> paramArrayList,
			Map<String, String> paramMap)
	{
		// Empty map or null entry gives "" as the message.
		String str = "";
		if ((paramMap != null) && (paramMap.entrySet() != null)
				&& (paramMap.entrySet().iterator().hasNext())) {
			// Takes whichever entry iterates first; for a HashMap that order is not defined, so
			// with several errors the chosen one can vary.
			Map.Entry localEntry = (Map.Entry) paramMap.entrySet().iterator()
					.next();
			if (localEntry != null) {
				str = (String) localEntry.getValue();
			}
		}
		this.callback.onError(str);
	}

	protected final void onSuggestions(ArrayList<String> paramArrayList)
	{
		// A null suggestions list goes through Preconditions.checkNotNull before the callback.
		Preconditions.checkNotNull(paramArrayList);
		this.callback.onSuggestions(paramArrayList);
	}
}
