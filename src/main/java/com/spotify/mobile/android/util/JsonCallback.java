/*
 * Receives a JSON object answer, or a failure with its throwable and the raw response text.
 */
package com.spotify.mobile.android.util;

import org.json.JSONObject;

/**
 * A web answer that is a JSON object, or why there is none. The error may be null.
 */
public interface JsonCallback
{
  public abstract void onResponse(JSONObject json);

  public abstract void onFailure(Throwable error, String content);
}
