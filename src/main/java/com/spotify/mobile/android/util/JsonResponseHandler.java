/*
 * Adapts the async HTTP handler to JSON. A successful body is parsed and routed to onJsonObject or
 * onJsonArray. Parse errors and transport failures both end in onRequestFailure with the raw
 * content. The entry points are final, so subclasses only implement the three hooks.
 */
package com.spotify.mobile.android.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses a web answer as JSON and hands on an object or an array; anything else is a failure.
 */
public abstract class JsonResponseHandler
  extends AsyncHttpResponseHandler
{
  @Override
  public final void onSuccess(String content)
  {
    Object json;
    try {
      // Throws JSONException for malformed text, which goes to onRequestFailure with that
      // exception.
      json = new JSONTokener(content).nextValue();
    } catch (JSONException e) {
      onRequestFailure(e, content);
      return;
    }
    if (json instanceof JSONObject) {
      onJsonObject((JSONObject) json);
    } else if (json instanceof JSONArray) {
      onJsonArray((JSONArray) json);
    } else {
      // A bare string, number, boolean or JSON null parses fine but is reported as a failure with
      // a null error.
      onRequestFailure(null, content);
    }
  }

  @Override
  public final void onFailure(Throwable error, String content)
  {
    onRequestFailure(error, content);
  }

  protected abstract void onJsonArray(JSONArray json);

  protected abstract void onJsonObject(JSONObject json);

  protected abstract void onRequestFailure(Throwable error, String content);
}
