/*
 * View time tracker that carries a referrer string and hands itself, plus the measured duration,
 * to ViewTimeLogger, which can read the referrer through getReferrer.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

public final class ReferrerViewTracker extends ViewTimeTracker {
  private String referrer;

  protected ReferrerViewTracker(Context context, ViewUri.Verified viewUri) {
    // Without a referrer, an empty string is stored rather than null.
    this(context, viewUri, "");
  }

  protected ReferrerViewTracker(Context context, ViewUri.Verified viewUri,  String referrer) {
    super(context, viewUri);
    this.referrer = referrer;
  }
  public final String getReferrer() {
    return referrer;
  }

  @Override
  protected final void recordDuration(long duration)
  {
    ViewTimeLogger.logTimeSpent(this, duration);
  }
}
