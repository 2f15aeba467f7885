package com.spotify.mobile.android.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * HttpClient that prefixes every path with a fixed base URL.
 */
public final class ApiClient
  implements HttpClient
{
  private String baseUrl;
  private AsyncHttpClient client;
  
  private ApiClient(String paramString)
  {
    // The path is joined by plain concatenation, so the base URL must end where paths begin.
    this.baseUrl = paramString;
    this.client = new AsyncHttpClient();
  }
  
  public static HttpClient create(String paramString)
  {
    return new ApiClient(paramString);
  }

  /**
   * The service at the URL that a string resource holds, unless a setting (a system property) of
   * the resource's name points it elsewhere.
   */
  public static HttpClient create(Context context, int urlId)
  {
    return create(System.getProperty(context.getResources().getResourceEntryName(urlId), context.getString(urlId)));
  }
  
  /**
   * String-body GET; the overload is chosen by callback type, so a bare null callback does not
   * compile.
   */
  public final void get(String paramString, Map<String, String> paramMap, AsyncCallback paramAsyncCallback)
  {
    this.client.get(this.baseUrl + paramString, new RequestParams(paramMap), new StringResponseAdapter(paramAsyncCallback));
  }
  
  public final void get(String paramString, Map<String, String> paramMap, JsonCallback paramJsonCallback)
  {
    this.client.get(this.baseUrl + paramString, new RequestParams(paramMap), new JsonResponseAdapter(paramJsonCallback));
  }
  
  /**
   * POST with the parameters as a form, parsed as a JSON object.
   */
  public final void post(String paramString, Map<String, String> paramMap, JsonCallback paramJsonCallback)
  {
    this.client.post(this.baseUrl + paramString, new RequestParams(paramMap), new JsonResponseAdapter(paramJsonCallback));
  }
}
