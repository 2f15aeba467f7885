package com.spotify.mobile.android.util;

import com.b.a.a.d;

/**
 * Forwards the raw response text or failure to an AsyncCallback.
 */
final class StringResponseAdapter
  extends d
{
  private AsyncCallback callback;
  
  public StringResponseAdapter(AsyncCallback paramAsyncCallback)
  {
    this.callback = paramAsyncCallback;
  }
  
  /**
   * The body reaches the callback as text, without parsing.
   */
  public final void a(String paramString)
  {
    this.callback.onSuccess(paramString);
  }
  
  public final void a(Throwable paramThrowable, String paramString)
  {
    this.callback.onFailure(paramThrowable, paramString);
  }
}
