/*
 * Callback with no arguments; the listener reads the new state back from the provider's getters.
 */
package com.spotify.mobile.android.util;

/**
 * Hears of each change of the core's offline-sync state (SyncStatusProvider).
 */
public interface SyncListener {
    void onSyncChanged();
}
