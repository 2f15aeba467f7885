/*
 * Feature named SyncNotification that follows the Sync feature. Its constructor registers an inner
 * component with Sync; that component's start starts this feature only while the release feature
 * is active, and its stop stops it only if it is running.
 */
package com.spotify.mobile.android.playback;

public final class SyncNotificationComponent extends Feature
{
    ServiceComponent syncComponent;
    public SyncNotificationComponent(final PlaybackServices services)
    {
        super("SyncNotification");
        syncComponent = new ServiceComponent(services)
        {

            @Override
            public final void start()
            {
                // Read at call time, so the release feature's state when Sync starts decides the
                // outcome, not its state at construction.
                if (services.getReleaseFeature().isActive())
                {
                    SyncNotificationComponent.this.start();
                }
            }

            @Override
            public final void stop()
            {
                if (SyncNotificationComponent.this.isRunning())
                {
                    SyncNotificationComponent.this.stop();
                }
            }
        };
        services.getSync().addComponent(syncComponent);
    }

}
