/*
 * Measures the milliseconds between successive tick calls on the uptime clock; the first tick
 * counts from construction, so creating it at 500 and ticking at 800 returns 300.
 */
package com.spotify.mobile.android.util;

import android.os.SystemClock;

public final class LapTimer
{
    private long lastUptime;

    public LapTimer() {
      this.lastUptime = SystemClock.uptimeMillis();
    }

    public final long tick()
    {
        long newUptime = SystemClock.uptimeMillis();
        long delta = newUptime - lastUptime;
        lastUptime = newUptime;
        return delta;
    }
}
