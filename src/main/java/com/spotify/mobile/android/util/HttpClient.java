/*
 * Declares asynchronous GET and POST calls to one web service. get comes in two forms: one takes
 * an AsyncCallback, and one takes a JsonCallback that gets a parsed JSON object or a failure.
 */
package com.spotify.mobile.android.util;

import java.util.Map;

/**
 * Requests to one web service; each path is relative to the service's base URL and the answer
 * comes back on the main thread.
 */
public interface HttpClient
{
  public abstract void get(String path, Map<String, String> params, AsyncCallback callback);

  public abstract void get(String path, Map<String, String> params, JsonCallback callback);

  public abstract void post(String path, Map<String, String> params, JsonCallback callback);
}
