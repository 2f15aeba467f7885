/*
 * Holds the provider URI of the single offline-sync state row.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The core's offline-sync state: one row under the core path "offline_sync". Its tracks
 * completed, total and queued (still to sync); paused (1 while the sync waits, as when Wi-Fi is
 * lost and wifi_only says to sync over Wi-Fi only); wifi_only, the setting (1 or 0); and error,
 * the message of a failed sync or null.
 */
public final class OfflineSyncContract {
    /**
     * One row, so a reader takes the first row of the answer.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "offline_sync");

    private OfflineSyncContract() {
    }
}
