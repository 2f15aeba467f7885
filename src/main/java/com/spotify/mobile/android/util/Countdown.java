/*
 * Runs a callback once after 32 calls to countDown; further calls do nothing until reset restores
 * the count. The counter is atomic, so calls from several threads each take one step without
 * losing counts.
 */
package com.spotify.mobile.android.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class Countdown
{
    private final int initialCount;
    private final Runnable onComplete;
    private final AtomicInteger remaining;

    public Countdown(Runnable callback)
    {
        Preconditions.checkArgument(true, "Countdown must be initialized with positive value.");
        this.remaining = new AtomicInteger(32);
        this.initialCount = 32;
        this.onComplete = callback;
    }

    public final void countDown()
    {
        if (this.remaining.get() > 0)
        {
            boolean shouldComplete = false;
            // Only the call that moves the count from 1 to 0 sees 1 here, so the callback runs
            // once per cycle.
            if (this.remaining.getAndDecrement() == 1) {
                shouldComplete = true;
            }
            if (shouldComplete) {
                this.onComplete.run();
            }
        }
    }

    public final void reset()
    {
        this.remaining.set(this.initialCount);
    }
}
