/*
 * Sends the time spent on a view to the analytics ActionLogger, together with the context and
 * verified view URI held by ViewTimeTracker.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.actions.ActionLogger;

public final class AnalyticsViewTracker extends ViewTimeTracker
{
    /**
     * Looked up from the ServiceLocator once, when each tracker is constructed.
     */
    private ActionLogger analytics = ServiceLocator.get(ActionLogger.class);

    protected AnalyticsViewTracker(Context context, ViewUri.Verified viewUri)
    {
        super(context, viewUri);
    }

    @Override
    protected final void recordDuration(long duration)
    {
        analytics.logViewDuration(context, viewUri, duration);
    }
}
