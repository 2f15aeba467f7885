/*
 * Adapts parsed HTTP responses to a JsonCallback: a JSON object is a success, while a top-level
 * JSON array and a failed request both go to onFailure.
 */
package com.spotify.mobile.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonResponseAdapter
  extends JsonResponseHandler
{
  private JsonCallback callback;
  
  public JsonResponseAdapter(JsonCallback paramJsonCallback)
  {
    this.callback = paramJsonCallback;
  }
  
  protected final void onJsonArray(JSONArray paramJSONArray)
  {
    // No exception exists here, so the throwable is null and the array text goes in the message.
    this.callback.onFailure(null, "Response was json array instead of json object: " + paramJSONArray);
  }
  
  protected final void onJsonObject(JSONObject paramJSONObject)
  {
    this.callback.onResponse(paramJSONObject);
  }
  
  protected final void onRequestFailure(Throwable paramThrowable, String paramString)
  {
    this.callback.onFailure(paramThrowable, paramString);
  }
}
