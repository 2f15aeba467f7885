/*
 * Wraps the ViewTimeTracker made for a view URI, so a screen can call start on resume and stop on
 * pause. Each call forwards to enter or leave.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

/**
 * Times a screen's visit, from start in onResume to stop in onPause, with the view tracker that
 * ViewTrackerFactory makes for the screen's view URI.
 */
public final class SessionTracker {
    private final ViewTimeTracker tracker;

    private SessionTracker(ViewTimeTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The tracker is created once here and reused by every start and stop pair.
     */
    public static SessionTracker create(Context context, ViewUri.Verified viewUri) {
        return new SessionTracker(ViewTrackerFactory.createViewTracker(context, viewUri));
    }

    public void start() {
        tracker.enter();
    }

    public void stop() {
        tracker.leave();
    }
}
