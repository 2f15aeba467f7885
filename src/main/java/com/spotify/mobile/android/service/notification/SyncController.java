/*
 * Shows and cancels one ongoing notification, with the syncing title and a tap that opens the app,
 * through a NotificationHelper with ID 2. Each show builds the same notification and replaces the
 * one under that ID, with setOnlyAlertOnce keeping the repeat from alerting again; dismiss cancels
 * it.
 */
package com.spotify.mobile.android.service.notification;

import android.app.Service;
import android.support.v4.app.NotificationCompat;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.notification.NotificationHelper;

/**
 * The notification that a sync is asked for (ServiceSyncNotifier.beginSync): shown again on each
 * change of the sync state, until it is dismissed.
 */
public final class SyncController {
    private static final int ID = 2;

    private final Service service;
    private final NotificationHelper notifier;

    public SyncController(Service service) {
        this.service = service;
        this.notifier = new NotificationHelper(service, ID);
    }

    public void show() {
        notifier.show(new NotificationCompat.Builder(service)
                .setContentIntent(NotificationHelper.openApp(service))
                .setContentTitle(service.getString(R.string.notification_syncing_title))
                .setSmallIcon(R.drawable.icn_notification)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .getNotification());
    }

    public void dismiss() {
        notifier.cancel();
    }
}
