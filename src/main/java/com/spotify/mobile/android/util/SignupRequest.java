package com.spotify.mobile.android.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one signup check to the web signup endpoint when constructed; subclasses map the result to
 * their own callback.
 */
public abstract class SignupRequest
{
  private HttpClient api;
  private JsonCallback callback;
  
  SignupRequest(String paramString1, String paramString2, SignupListener paramSignupListener, HttpClient paramHttpClient)
  {
    this(paramString1, paramString2, null, paramSignupListener, paramHttpClient);
  }
  
  SignupRequest(String paramString1, String paramString2, Calendar paramCalendar, SignupListener paramSignupListener, HttpClient paramHttpClient)
  {
    // The request is sent from this constructor, so there is no separate send step.
    this.api = paramHttpClient;
    HashMap localHashMap = new HashMap();
    localHashMap.put("email", paramString1);
    localHashMap.put("suggest", "1");
    localHashMap.put("validate", "1");
    // Username and birthday are sent only when given; email is always sent, even if null.
    if (paramString2 != null) {
      localHashMap.put("username", paramString2);
    }
    if (paramCalendar != null) {
      localHashMap.put("birthday", DateFormatter.format(paramCalendar));
    }
    this.callback = new SignupResponseHandler(this, paramSignupListener);
    // An empty path posts to the base URL itself.
    this.api.post("", localHashMap, this.callback);
  }
  
  protected abstract void onError(int paramInt, ArrayList<String> paramArrayList, Map<String, String> paramMap);
  
  protected abstract void onSuggestions(ArrayList<String> paramArrayList);
}
