/*
 * Times a screen load with the elapsed-realtime clock: start records the time, stop clears it, and
 * markLoaded inserts one event through the content resolver. The event holds the view URI and the
 * elapsed milliseconds. A loaded flag limits this to one event, and saveState and restoreState
 * carry the flag across recreation, so a restored screen logs nothing again.
 */
package com.spotify.mobile.android.util.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.spotify.mobile.android.ui.actions.ActionLogger;

/**
 * Logs how long a screen takes to load: from its start until its content is there, once per
 * screen, also when the screen is recreated from its saved state. A load that the screen leaves
 * unfinished is not logged.
 */
public final class LifecycleTracker {
    private static final String LOADED = "lifecycle_tracker_loaded";

    private final Context context;
    private final String viewUri;
    /**
     * 0 means not started, or stopped.
     */
    private long startTime;
    private boolean loaded;

    public LifecycleTracker(Context context, String viewUri) {
        this.context = context;
        this.viewUri = viewUri;
    }

    public void restoreState(Bundle state) {
        // A null state, as on a first creation, leaves the flag false.
        loaded = state != null && state.getBoolean(LOADED);
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        startTime = 0;
    }

    public void markLoaded() {
        // Example: started at 5000 ms and loaded at 5450 ms, it logs 450. After stop, the zero
        // start time skips the event and the flag stays false, so a later start can still log.
        if (!loaded && startTime > 0) {
            loaded = true;
            ContentValues values = new ContentValues();
            values.put("view_uri", viewUri);
            values.put("load_time", SystemClock.elapsedRealtime() - startTime);
            context.getContentResolver().insert(ActionLogger.EVENTS_URI, values);
        }
    }

    public void saveState(Bundle state) {
        state.putBoolean(LOADED, loaded);
    }
}
