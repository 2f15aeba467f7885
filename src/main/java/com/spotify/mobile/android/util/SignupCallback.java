/*
 * Signup listener that also receives the server's suggestions, alone or with error messages keyed
 * by name.
 */
package com.spotify.mobile.android.util;

import java.util.ArrayList;
import java.util.Map;

public abstract interface SignupCallback extends SignupListener
{
	public abstract void onSuggestions(ArrayList<String> suggestions);

	public abstract void onSuggestionsWithErrors(ArrayList<String> suggestions, Map<String, String> errors);
}
