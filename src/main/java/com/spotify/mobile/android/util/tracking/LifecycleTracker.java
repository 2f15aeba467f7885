package com.spotify.mobile.android.util.tracking;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Reports, once per view, how long its content took to load after the view started: a PRESENTED
 * event with the time in ms. The report outlives a recreation of the view through its saved state.
 */
public final class LifecycleTracker {
    private final Context context;
    private final String viewUri;
    private long startTime;
    private boolean reported;

    public LifecycleTracker(Context context, String viewUri) {
        this.context = context;
        this.viewUri = viewUri;
    }

    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            reported = savedInstanceState.getBoolean("lifecycle_reported");
        }
    }

    public void save(Bundle outState) {
        outState.putBoolean("lifecycle_reported", reported);
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        startTime = 0;
    }

    /**
     * Content that loads while the view is stopped, or after the first report, is not timed.
     */
    public void trackLoaded() {
        if (!reported && startTime > 0) {
            reported = true;
            ClientEvent event = new ClientEvent(ClientEvent.Event.PRESENTED);
            event.put("load_time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
            ServiceLocator.get(ActionLogger.class).logEvent(context, new ViewUri.Verified(viewUri), event);
        }
    }
}
