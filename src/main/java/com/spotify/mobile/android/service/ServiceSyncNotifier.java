/*
 * Drives sync-related notifications for a Service through two separate switches.
 * startSyncNotification and stopSyncNotification turn an ongoing progress notification on and off,
 * and onSyncChanged redraws it from SyncStatusProvider counts. beginSync and endSync turn the
 * SyncController display on and off, and refreshSyncNotification shows it again whenever
 * SyncContentObserver sees a change under OfflineSyncContract.CONTENT_URI. startObserving must run
 * before either refresh can fire; stopObserving removes both listeners and hides both displays.
 * Separate one-off alerts use their own ids.
 */
package com.spotify.mobile.android.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.spotify.mobile.android.provider.OfflineSyncContract;
import com.spotify.mobile.android.service.notification.SyncController;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.NotificationStrings;
import com.spotify.mobile.android.util.SyncListener;
import com.spotify.mobile.android.util.SyncStatusProvider;
import com.spotify.mobile.android.util.notification.NotificationHelper;

public final class ServiceSyncNotifier implements SyncListener {
	ContentObserver contentObserver;
	private ContentResolver contentResolver;
	private Handler handler;
	private boolean notificationRequested;
	private NotificationHelper notifier;
	private Service service;
	private SyncController syncController;
	private SyncStatusProvider syncStatus;
	/**
	 * Set by startSyncNotification and cleared by stopSyncNotification; onSyncChanged redraws only
	 * while it is true.
	 */
	private boolean syncInProgress;

	public ServiceSyncNotifier(final Service service, final SyncStatusProvider syncStatus) {
		this.notificationRequested = false;
		// Handler() binds to the Looper of the constructing thread, so the constructor needs a
		// thread with a Looper, and content changes are delivered on that thread.
		this.handler = new Handler();
		this.contentObserver = new SyncContentObserver(this, this.handler);
		this.service = service;
		this.contentResolver = service.getContentResolver();
		this.notifier = NotificationHelper.from(service);
		this.syncStatus = syncStatus;
		this.syncController = new SyncController(service);
	}

	/**
	 * notifyForDescendants is true, so changes under any child of OfflineSyncContract.CONTENT_URI also
	 * trigger a refresh.
	 */
	public final void startObserving() {
		this.syncStatus.addListener(this);
		this.contentResolver.registerContentObserver(OfflineSyncContract.CONTENT_URI, true, this.contentObserver);
	}

	public final void stopObserving() {
		this.syncController.dismiss();
		this.syncStatus.removeListener(this);
		this.contentResolver.unregisterContentObserver(this.contentObserver);
		this.notifier.cancel();
	}

	private void showSyncNotification() {
		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.service);
		final int completed = this.syncStatus.getCompletedCount();
		final int total = this.syncStatus.getTotalCount();
		final int queued = this.syncStatus.getQueuedCount();
		// Request code 0 gives the same PendingIntent on every refresh.
		final PendingIntent activity = NotificationHelper.openApp(this.service);
		final Resources resources = this.service.getResources();
		notificationBuilder.setContentIntent(activity);
		notificationBuilder.setContentTitle(resources.getString(R.string.notification_syncing_title));
		// The plural form is chosen by total, and completed, total and queued fill the format
		// arguments in that order. With 3 done of 10 and 2 queued, the plural rule for 10 is used
		// with the arguments 3, 10 and 2.
		notificationBuilder.setContentText(resources.getQuantityString(R.plurals.notification_syncing_text, total, Integer.valueOf(completed), Integer.valueOf(total), Integer.valueOf(queued)));
		notificationBuilder.setTicker(resources.getString(R.string.notification_syncing_title));
		notificationBuilder.setSmallIcon(R.drawable.icn_notification);
		// Ongoing keeps the user from swiping the notification away, and OnlyAlertOnce stops each
		// redraw from alerting again while it is shown.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setOnlyAlertOnce(true);
		this.notifier.show(notificationBuilder.getNotification());
	}

	@Override
	public final void onSyncChanged() {
		if (this.syncInProgress) {
			this.showSyncNotification();
		}
	}

	public final void beginSync() {
		this.notificationRequested = true;
		this.refreshSyncNotification();
	}

	public final void endSync() {
		this.notificationRequested = false;
		// Only the SyncController display is hidden; a progress notification from
		// startSyncNotification stays until stopSyncNotification.
		this.syncController.dismiss();
	}

	public final void startSyncNotification() {
		this.syncInProgress = true;
		this.showSyncNotification();
	}

	public final void stopSyncNotification() {
		this.syncInProgress = false;
		// Only this.notifier's notification is cancelled; setting syncInProgress to false also
		// stops onSyncChanged from showing it again.
		this.notifier.cancel();
	}

	/**
	 * The notification id keeps each kind separate: 3, 4, 5 and 6 are used by the four notify
	 * methods. A repeat replaces only its own kind.
	 */
	private void showNotification(final String title, final String message, final PendingIntent pendingIntent, final int id) {
		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.service);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setTicker(title);
		notificationBuilder.setContentText(message);
		notificationBuilder.setSmallIcon(R.drawable.icn_notification);
		// AutoCancel removes the alert when it is tapped. A fresh NotificationHelper with the
		// given id is used instead of this.notifier, so the id comes from the caller.
		notificationBuilder.setAutoCancel(true);
		new NotificationHelper(this.service, id).show(notificationBuilder.getNotification());
	}

	private void showNotificationFromResources(final int titleId, final int messageId, final PendingIntent pendingIntent, final int id) {
		final Resources resources = this.service.getResources();
		this.showNotification(resources.getString(titleId), resources.getString(messageId), pendingIntent, id);
	}

	public final void notifyTokenLost(final PendingIntent pendingIntent) {
		this.showNotificationFromResources(R.string.notification_token_lost_title, R.string.notification_token_lost_message, pendingIntent, 3);
	}

	public final void notifyLastFmError(final PendingIntent pendingIntent) {
		this.showNotificationFromResources(R.string.notification_lastfm_error_title, R.string.notification_lastfm_error_message, pendingIntent, 4);
	}

	public final void notifyIncognitoDisabled(final PendingIntent pendingIntent) {
		this.showNotificationFromResources(R.string.notification_incognito_mode_disabled_title, R.string.notification_incognito_mode_disabled_message, pendingIntent, 5);
	}

	public final void notifyGenericError(final PendingIntent pendingIntent) {
		this.showNotification(NotificationStrings.TITLE, NotificationStrings.MESSAGE, pendingIntent, 6);
	}

	final void refreshSyncNotification() {
		// Called from SyncContentObserver on each content change; without a prior beginSync, the
		// change is ignored.
		if (this.notificationRequested) {
			this.syncController.show();
		}
	}
}
