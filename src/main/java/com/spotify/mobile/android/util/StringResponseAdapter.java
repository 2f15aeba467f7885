/*
 * Passes an HTTP response to an AsyncCallback unchanged: the body text on success, or the error
 * and its message on failure, with no parsing.
 */
package com.spotify.mobile.android.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class StringResponseAdapter
  extends AsyncHttpResponseHandler
{
  private AsyncCallback callback;
  
  public StringResponseAdapter(AsyncCallback paramAsyncCallback)
  {
    this.callback = paramAsyncCallback;
  }
  
  public final void onSuccess(String paramString)
  {
    this.callback.onSuccess(paramString);
  }
  
  public final void onFailure(Throwable paramThrowable, String paramString)
  {
    this.callback.onFailure(paramThrowable, paramString);
  }
}
