/*
 * Base for timing how long a view is shown. enter marks the start on the elapsed-realtime clock.
 * leave measures the time since then, hands stays over 20 ms to the subclass's recordDuration and
 * resets. Calls are expected to alternate between enter and leave.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.os.SystemClock;

public abstract class ViewTimeTracker
{
    protected Context context;
    private long startTime = 0;
    protected ViewUri.Verified viewUri;

    protected ViewTimeTracker(Context context, ViewUri.Verified viewUri)
    {
        this.context = context;
        this.viewUri = viewUri;
    }

    public final void enter()
    {
        // A second enter before leave keeps the first start time.
        if (startTime < 1)
        {
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    public final void leave()
    {
        // Entering at 10000 and leaving at 10015 gives 15 ms, which is not recorded. Leaving
        // without entering measures from zero, which the assertion reports.
        long timeSpent = SystemClock.elapsedRealtime() - startTime;
        Assertion.assertTrue(startTime > 0, "Trying to leave an already left or not entered view.");
        
        // skip visits too short to count
        if (timeSpent > 20)
        {
            recordDuration(timeSpent);
        }
        
        startTime = 0;
    }

    public final ViewUri.Verified getViewUri()
    {
        return viewUri;
    }

    protected abstract void recordDuration(long timeSpent);
}
