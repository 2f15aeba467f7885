/*
 * Keeps one notification under a fixed ID in step with the latest NotificationState passed to
 * show. The last state is remembered in shown, so equal states are skipped, and setOnlyAlertOnce
 * keeps each update for a new state from alerting again.
 */
package com.spotify.mobile.android.service.notification;

import android.app.Service;
import android.support.v4.app.NotificationCompat;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.notification.NotificationHelper;

/**
 * The now-playing notification: the track's name, its artist and album, and the summary as the
 * ticker. It stays while the player plays and can be swiped away while it is paused.
 */
public final class NowPlayingNotifier {
    /**
     * Notifications posted with the same ID replace each other; SyncController posts under 2.
     */
    private static final int ID = 7;

    private final Service service;
    private final NotificationHelper notifier;
    private NotificationState shown;

    public NowPlayingNotifier(Service service) {
        this.service = service;
        this.notifier = new NotificationHelper(service, ID);
    }

    /**
     * Null takes the notification away; a state equal to the shown one is not shown again.
     */
    public void show(NotificationState state) {
        if (state == null ? shown == null : state.equals(shown)) {
            return;
        }
        // shown is updated before the null test, so after a cancel a second null is skipped.
        shown = state;
        if (state == null) {
            notifier.cancel();
            return;
        }
        TrackDescription description = state.trackInfo.getDescription();
        notifier.show(new NotificationCompat.Builder(service)
                .setContentIntent(NotificationHelper.openApp(service))
                .setContentTitle(description.getName())
                .setContentText(description.getDescription())
                .setTicker(state.trackInfo.getSummary().getSummary())
                .setSmallIcon(R.drawable.icn_notification)
                .setOngoing(!state.isPaused)
                .setOnlyAlertOnce(true)
                .getNotification());
    }
}
