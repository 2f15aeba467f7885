/*
 * Signup listener that receives the suggestion list when a check succeeds.
 */
package com.spotify.mobile.android.util;

import java.util.ArrayList;

public abstract interface SuggestionsCallback extends SignupListener
{
  public abstract void onSuggestions(ArrayList<String> suggestions);
}
