/*
 * Keeps the service's Sync and sync-notification features in step with the core's sync status. It
 * registers components on the features, listens to SyncStatusProvider and mirrors each change in
 * onSyncChanged. The Wi-Fi component pauses the sync on Wi-Fi loss and resumes only a sync it
 * paused itself. The service builds it in onCreate and calls stop in onDestroy.
 */
package com.spotify.mobile.android.service;

import android.app.Service;

import com.spotify.mobile.android.playback.PlaybackServices;
import com.spotify.mobile.android.playback.ServiceComponent;
import com.spotify.mobile.android.util.SyncListener;
import com.spotify.mobile.android.util.SyncStatusProvider;
import com.spotify.mobile.android.util.notification.NotificationHelper;

/**
 * Joins the core's offline-sync state to the service's features: the Sync feature runs while the
 * core syncs, and the sync notification with it (SyncNotificationComponent); a failed sync posts
 * the error notification; losing Wi-Fi holds the sync when the core's setting says to sync over
 * Wi-Fi only, and Wi-Fi coming back lets it go on.
 */
final class SyncFeatures implements SyncListener {
	private final Service service;
	private final PlaybackServices services;
	private final SyncStatusProvider status;
	private final ServiceSyncNotifier notifier;
	/**
	 * True only while this class holds the sync paused for Wi-Fi, so a sync paused for another
	 * reason is not resumed when Wi-Fi returns.
	 */
	private boolean heldForWifi;
	/**
	 * The last error seen, so that each new error notifies once.
	 */
	private String error;

	SyncFeatures(Service service, PlaybackServices services, IMetadata core) {
		this.service = service;
		this.services = services;
		this.status = new SyncStatusProvider(service, core);
		this.notifier = new ServiceSyncNotifier(service, status);
		services.getSyncNotification().addComponent(new ServiceComponent(services) {
			@Override
			public void start() {
				notifier.startSyncNotification();
			}

			@Override
			public void stop() {
				notifier.stopSyncNotification();
			}
		});
		ServiceComponent wifi = new ServiceComponent(services) {
			@Override
			public void start() {
				if (heldForWifi) {
					heldForWifi = false;
					status.setPaused(false);
				}
			}

			@Override
			public void stop() {
				if (status.isWifiOnly()) {
					heldForWifi = true;
					status.setPaused(true);
				}
			}
		};
		services.getWifi().addComponent(wifi);
		// Applies the Wi-Fi state found at construction: if Wi-Fi is not running now, the sync is
		// held at once when the core wants Wi-Fi only.
		if (!services.getWifi().isRunning()) {
			wifi.stop();
		}
		notifier.startObserving();
		status.addListener(this);
		// Picks up the sync state that held before the listener was added.
		onSyncChanged();
	}

	@Override
	public void onSyncChanged() {
		if (status.isSyncing()) {
			services.getSync().start();
		} else {
			services.getSync().stop();
		}
		// The errors "a", "a", null, "a" notify on the first and the fourth change only.
		if (status.getError() != null && !status.getError().equals(error)) {
			notifier.notifyGenericError(NotificationHelper.openApp(service));
		}
		error = status.getError();
	}

	void stop() {
		status.removeListener(this);
		notifier.stopObserving();
		services.getSync().stop();
	}
}
