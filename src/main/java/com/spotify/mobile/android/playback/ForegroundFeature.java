/*
 * A Foreground feature that also switches the sync notification: it is hidden whenever the app
 * comes to the foreground and shown again on leaving if a sync is still running.
 */
package com.spotify.mobile.android.playback;

/**
 * Runs while an activity of the app is shown, as the activities report it to the service
 * (FOREGROUND and BACKGROUND). The shown app tells the sync's progress itself, so the sync
 * notification is for the background only.
 */
final class ForegroundFeature extends Feature
{
    private final PlaybackServices services;

    ForegroundFeature(PlaybackServices services)
    {
        super("Foreground");
        this.services = services;
    }

    @Override
    public final void start()
    {
        super.start();
        // Runs after super.start, so the notification is stopped on every call, even when the
        // feature was already running.
        services.getSyncNotification().stop();
    }

    @Override
    public final void stop()
    {
        super.stop();
        // Checks the Sync feature at the moment of leaving; a sync that starts later does not show
        // the notification from here.
        if (services.getSync().isRunning())
        {
            services.getSyncNotification().start();
        }
    }
}
