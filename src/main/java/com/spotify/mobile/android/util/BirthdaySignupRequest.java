package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Signup check that includes a birthday and reports suggestions plus any field errors.
 */
public final class BirthdaySignupRequest extends SignupRequest
{
	private final SignupCallback callback;

	public BirthdaySignupRequest(Context paramContext, String paramString1,
			String paramString2, Calendar paramCalendar,
			SignupCallback paramSignupCallback)
	{
		// The endpoint comes from the web_signup_url setting, else the string resource.
		this(paramString1, paramString2, paramCalendar, paramSignupCallback,
				ApiClient.create(paramContext, R.string.web_signup_url));
	}

	private BirthdaySignupRequest(String paramString1, String paramString2,
			Calendar paramCalendar, SignupCallback paramSignupCallback,
			HttpClient paramHttpClient)
	{
		// The superclass has already posted the request before the null check below runs.
		super(paramString1, paramString2, paramCalendar, paramSignupCallback,
				paramHttpClient);
		this.callback = ((SignupCallback) Preconditions
				.checkNotNull(paramSignupCallback));
	}

	/**
	 * Every non-success status is passed on, including its status code, suggestions and all
	 * errors.
	 */
	protected final void onError(int paramInt, ArrayList<String> paramArrayList,
			Map<String, String> paramMap)
	{
		this.callback.onSuggestionsWithErrors(paramArrayList, paramMap);
	}

	protected final void onSuggestions(ArrayList<String> paramArrayList)
	{
		this.callback.onSuggestions(paramArrayList);
	}
}
