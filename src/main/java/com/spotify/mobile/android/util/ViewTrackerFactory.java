/*
 * Creates view time trackers. createViewTracker sends durations to analytics, while
 * createDefaultTracker and createReferrerTracker send them to ViewTimeLogger, the default one with
 * an empty referrer.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

public final class ViewTrackerFactory {

  public static ViewTimeTracker createViewTracker(Context context, ViewUri.Verified viewUri) {
    return new AnalyticsViewTracker(context, viewUri);
  }

  public static ViewTimeTracker createDefaultTracker(Context context, ViewUri.Verified viewUri) {
    return new ReferrerViewTracker(context, viewUri);
  }
  public static ViewTimeTracker createReferrerTracker(Context context, ViewUri.Verified viewUri, String referrer) {
    return new ReferrerViewTracker(context, viewUri, referrer);
  }
}
