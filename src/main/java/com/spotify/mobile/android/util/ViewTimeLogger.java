package com.spotify.mobile.android.util;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.actions.ActionLogger;

/**
 * Logs the time spent on a view with the referrer that led there.
 */
final class ViewTimeLogger {
    private ViewTimeLogger() {
    }

    static void logTimeSpent(ReferrerViewTracker tracker, long duration) {
        ServiceLocator.get(ActionLogger.class).logViewDuration(tracker.context, tracker.getViewUri(), duration, tracker.getReferrer());
    }
}
