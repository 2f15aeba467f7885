/*
 * Posts and cancels notifications through the system NotificationManager under the id given at
 * construction, so two helpers with the same id replace each other's notification. On Android 8
 * and later, each show first creates the low-importance channel and rebuilds the notification onto
 * it. Earlier versions pass the notification through unchanged. openApp supplies a PendingIntent
 * that opens MainActivity.
 */
package com.spotify.mobile.android.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;

/**
 * Shows and takes away one of the service's notifications, under its own id. Ids 3 to 6 are the
 * error notifications'.
 */
public final class NotificationHelper {
    /**
     * The id of the sync notification that from(Service) uses.
     */
    private static final int SYNC_ID = 1;
    /**
     * Channel id; the name shown to the user comes from resources.
     */
    private static final String CHANNEL = "service";

    private final Context context;
    private final int id;

    public NotificationHelper(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    /**
     * The service's sync progress notification.
     */
    public static NotificationHelper from(Service service) {
        return new NotificationHelper(service, SYNC_ID);
    }

    public void show(Notification notification) {
        // Posting again under the same id replaces the notification shown.
        manager(context).notify(id, onChannel(context, notification));
    }

    public void cancel() {
        manager(context).cancel(id);
    }

    /**
     * The notification on the app's channel: Android 8 and later show none without one, and the
     * support library's builder sets none.
     */
    private static Notification onChannel(Context context, Notification notification) {
        // Channels exist only from Android 8 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return notification;
        }
        // Creating a channel whose id exists already adds no second one, so each show reuses the
        // one channel.
        manager(context).createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW));
        // recoverBuilder rebuilds a builder from the notification, so the channel id can be set on
        // the copy it builds.
        return Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL).build();
    }

    /**
     * Opens the app's main screen; immutable, as Android 12 and later require.
     */
    public static PendingIntent openApp(Context context) {
        // Request code 0 and the same intent give back one shared PendingIntent for every caller.
        return PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
