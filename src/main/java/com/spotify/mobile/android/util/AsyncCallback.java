/*
 * Callback for a web request: the answer's text on success, or the error and any text on failure.
 */
package com.spotify.mobile.android.util;

/**
 * The raw text of a web answer, or why there is none.
 */
public interface AsyncCallback
{
  public abstract void onSuccess(String content);

  public abstract void onFailure(Throwable error, String content);
}
