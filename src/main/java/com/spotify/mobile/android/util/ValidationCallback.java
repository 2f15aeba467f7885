/*
 * Signup listener told of plain success, or of success with suggestions and a message.
 */
package com.spotify.mobile.android.util;

import java.util.ArrayList;

public abstract interface ValidationCallback extends SignupListener
{
  public abstract void onSuccess();
  
  public abstract void onSuccessWithMessage(ArrayList<String> suggestions, String message);
}
