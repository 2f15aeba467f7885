/*
 * Mirrors one row of sync state in fields. read() queries the core for the row, the getters return
 * the copies, and setPaused writes back through the same core. A ContentObserver on the content
 * URI reads the row again and then calls every listener, but it is registered only while at least
 * one listener is added. After setPaused, the getters keep their old values until the change comes
 * back as a notification.
 */
package com.spotify.mobile.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;

import com.spotify.mobile.android.provider.OfflineSyncContract;
import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.service.IMetadata;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The core's offline-sync state (the row at OfflineSyncContract.CONTENT_URI), read in the service, which
 * hosts the core. Listeners hear of each change of the row; the counts are those of the last
 * change. Built on a thread with a Looper, where the changes are then told.
 */
public final class SyncStatusProvider {
    /**
     * The core's path for the row, so read() and setPaused address the same row.
     */
    private static final String PATH = SpotifyProvider.getPath(OfflineSyncContract.CONTENT_URI);
    /**
     * read() takes the columns by index, so this order must match its getInt and getString calls.
     */
    private static final String[] COLUMNS = { "completed", "total", "queued", "paused", "wifi_only", "error" };

    private final IMetadata core;
    private final ContentResolver resolver;
    private final ContentObserver observer;
    private final List<SyncListener> listeners = new ArrayList<SyncListener>();
    private int completed;
    private int total;
    private int queued;
    private boolean paused;
    private boolean wifiOnly;
    private String error;

    public SyncStatusProvider(Context context, IMetadata core) {
        this.core = core;
        this.resolver = context.getContentResolver();
        // new Handler() binds to the constructing thread's Looper, so onChange runs there.
        this.observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // The row is read before the listeners run, so their getter calls see the new
                // counts.
                read();
                // A copy is walked so that a listener may add or remove listeners during its own
                // call.
                for (SyncListener listener : new ArrayList<SyncListener>(listeners)) {
                    listener.onSyncChanged();
                }
            }
        };
        // Reading once here gives the getters values before any change is heard.
        read();
    }

    public void addListener(SyncListener listener) {
        // The observer is registered only for the first listener; adding the same listener twice
        // stores it twice.
        if (listeners.isEmpty()) {
            resolver.registerContentObserver(OfflineSyncContract.CONTENT_URI, false, observer);
        }
        listeners.add(listener);
    }

    public void removeListener(SyncListener listener) {
        // Removing a listener that is not there does nothing, and the observer goes only when the
        // last one leaves.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            resolver.unregisterContentObserver(observer);
        }
    }

    public int getCompletedCount() {
        return completed;
    }

    public int getTotalCount() {
        return total;
    }

    public int getQueuedCount() {
        return queued;
    }

    /**
     * True while tracks are queued and the sync neither waits nor has failed.
     */
    public boolean isSyncing() {
        // Example: 3 queued, not paused and error null gives true; any non-null error, even an
        // empty one, gives false.
        return queued > 0 && !paused && error == null;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    /**
     * The message of a failed sync, or null.
     */
    public String getError() {
        return error;
    }

    /**
     * Tells the core to hold the sync or to go on with it.
     */
    public void setPaused(boolean paused) {
        try {
            // The core gets "1" to pause and "0" to resume; a RemoteException is only logged.
            core.update(PATH, null, null, new String[] { "paused" }, new String[] { paused ? "1" : "0" });
        } catch (RemoteException e) {
            Logger.error(e, "Sync could not be %s", paused ? "paused" : "resumed");
        }
    }

    private void read() {
        try {
            Cursor row = SpotifyProvider.query(core, PATH, COLUMNS, null, null);
            // Without a row the counts fall to 0, the flags to false and the error to null.
            boolean found = row.moveToFirst();
            completed = found ? row.getInt(0) : 0;
            total = found ? row.getInt(1) : 0;
            queued = found ? row.getInt(2) : 0;
            // Only the value 1 sets a flag.
            paused = found && row.getInt(3) == 1;
            wifiOnly = found && row.getInt(4) == 1;
            error = found ? row.getString(5) : null;
            row.close();
        } catch (RemoteException | JSONException e) {
            // On failure the fields keep what the last good read gave.
            Logger.error(e, "The sync state could not be read");
        }
    }
}
