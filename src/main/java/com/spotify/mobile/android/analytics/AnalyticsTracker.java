/*
 * Writes one info line naming the app's package each time the UI process starts.
 */
package com.spotify.mobile.android.analytics;

import android.content.Context;

import com.spotify.mobile.android.util.Logger;

/**
 * Marks the start of a session of the UI process in the app's log.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void start(Context context, boolean justUpdated) {
        // With justUpdated true the second %s adds " after an update"; otherwise it is empty and
        // the line ends at the package name.
        Logger.info("Started %s%s", context.getPackageName(), justUpdated ? " after an update" : "");
    }
}
