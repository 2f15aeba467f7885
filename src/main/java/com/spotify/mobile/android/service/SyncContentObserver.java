/*
 * Forwards every content change to ServiceSyncNotifier.refreshSyncNotification on the given
 * handler. The one-argument onChange routes through the two-argument form, so both platform entry
 * points behave alike.
 */
package com.spotify.mobile.android.service;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class SyncContentObserver extends ContentObserver {
	final ServiceSyncNotifier owner;

	SyncContentObserver(ServiceSyncNotifier owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	public final void onChange(boolean selfChange) {
		onChange(selfChange, null);
	}

	public final void onChange(boolean selfChange, Uri uri) {
		this.owner.refreshSyncNotification();
	}
}
