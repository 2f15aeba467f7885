/*
 * Base of the signup requests: its constructor builds the form and posts it at once to the
 * client's base URL, so creating a subclass sends the request. SignupResponseHandler reads the
 * answer and calls onSuggestions or onError here, or the listener on a network or parse failure.
 */
package com.spotify.mobile.android.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class SignupRequest
{
  private HttpClient api;
  private JsonCallback callback;
  
  SignupRequest(String email, String username, SignupListener listener, HttpClient httpClient)
  {
    this(email, username, null, listener, httpClient);
  }
  
  SignupRequest(String email, String username, Calendar birthday, SignupListener listener, HttpClient httpClient)
  {
    this.api = httpClient;
    HashMap localHashMap = new HashMap();
    localHashMap.put("email", email);
    localHashMap.put("suggest", "1");
    localHashMap.put("validate", "1");
    // Username and birthday are sent only when given, so an email-only check posts just email,
    // suggest and validate.
    if (username != null) {
      localHashMap.put("username", username);
    }
    if (birthday != null) {
      localHashMap.put("birthday", DateFormatter.format(birthday));
    }
    this.callback = new SignupResponseHandler(this, listener);
    this.api.post("", localHashMap, this.callback);
  }
  
  protected abstract void onError(int status, ArrayList<String> suggestions, Map<String, String> errors);
  
  protected abstract void onSuggestions(ArrayList<String> suggestions);
}
