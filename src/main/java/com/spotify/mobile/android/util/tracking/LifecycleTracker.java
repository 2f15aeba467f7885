package com.spotify.mobile.android.util.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.spotify.mobile.android.ui.actions.ActionLogger;

/**
 * Times how long a view takes to show its content: from its start to its first loaded content,
 * logged once for the view, also when it is recreated from its saved state.
 */
public class LifecycleTracker {
    private static final String STATE_LOADED = "lifecycle_loaded";

    private final Context context;
    private final String viewUri;
    private long startTime;
    private boolean loaded;

    public LifecycleTracker(Context context, String viewUri) {
        this.context = context.getApplicationContext();
        this.viewUri = viewUri;
    }

    public final void restoreState(Bundle savedState) {
        if (savedState != null) {
            loaded = savedState.getBoolean(STATE_LOADED);
        }
    }

    public final void saveState(Bundle outState) {
        outState.putBoolean(STATE_LOADED, loaded);
    }

    public final void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public final void stop() {
        startTime = 0;
    }

    /**
     * The content has loaded; the first time while the view is started, the time it took is
     * logged.
     */
    public final void markLoaded() {
        if (loaded || startTime == 0) {
            return;
        }
        loaded = true;
        ContentValues values = new ContentValues();
        values.put("view_uri", viewUri);
        values.put("load_time", SystemClock.elapsedRealtime() - startTime);
        context.getContentResolver().insert(ActionLogger.EVENTS_URI, values);
    }
}
