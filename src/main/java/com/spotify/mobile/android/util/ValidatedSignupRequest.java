package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Checks a username and email; status 240 still counts as success with a message.
 */
public final class ValidatedSignupRequest extends SignupRequest
{
	private ValidationCallback callback;

	public ValidatedSignupRequest(Context paramContext, String paramString1,
			String paramString2, ValidationCallback paramValidationCallback)
	{
		this(paramString1, paramString2, paramValidationCallback,
				ApiClient.create(paramContext, R.string.web_signup_url));
	}

	private ValidatedSignupRequest(String paramString1, String paramString2,
			ValidationCallback paramValidationCallback,
			HttpClient paramHttpClient)
	{
		// Arguments are swapped: the first is sent as username, the second as email.
		super(paramString2, paramString1, paramValidationCallback,
				paramHttpClient);
		this.callback = paramValidationCallback;
	}

	protected final void onError(int paramInt, ArrayList<String> paramArrayList,
			Map<String, String> paramMap)
	{
		// Message is the first error value, or "" if none.
		String str = "";
		if ((paramMap != null) && (paramMap.entrySet() != null)
				&& (paramMap.entrySet().iterator().hasNext())) {
			Map.Entry localEntry = (Map.Entry) paramMap.entrySet().iterator()
					.next();
			if (localEntry != null) {
				str = (String) localEntry.getValue();
			}
		}
		// Only status 240 turns errors into success; any other status reaches onError.
		if (paramInt == 240) {
			this.callback.onSuccessWithMessage(paramArrayList, str);
		} else {
			this.callback.onError(str);
		}
	}

	/**
	 * A status-1 reply is success; suggestions are dropped.
	 */
	protected final void onSuggestions(ArrayList<String> paramArrayList)
	{
		this.callback.onSuccess();
	}
}
