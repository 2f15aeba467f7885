/*
 * Looks up the ActionLogger through ServiceLocator on every call and hands it the tracker's
 * context, view URI and referrer together with the given duration.
 */
package com.spotify.mobile.android.util;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.actions.ActionLogger;

/**
 * Logs the time spent in a view together with the view that led there.
 */
public final class ViewTimeLogger {
    private ViewTimeLogger() {
    }

    public static void logTimeSpent(ReferrerViewTracker tracker, long duration) {
        ServiceLocator.get(ActionLogger.class).logViewDuration(tracker.context, tracker.getViewUri(), duration, tracker.getReferrer());
    }
}
