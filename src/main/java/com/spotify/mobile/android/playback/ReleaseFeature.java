/*
 * A feature whose activity comes from the Foreground feature rather than from its own running
 * flag.
 */
package com.spotify.mobile.android.playback;

/**
 * In effect while the app is released to the background: no activity of it is shown.
 */
final class ReleaseFeature extends Feature
{
    private final PlaybackServices services;

    ReleaseFeature(PlaybackServices services)
    {
        super("Release");
        this.services = services;
    }

    @Override
    public final boolean isActive()
    {
        // Active whenever Foreground is not running, whether or not this feature was started.
        return !services.getForegroundFeature().isRunning();
    }
}
