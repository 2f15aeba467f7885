/*
 * Measures the settings and cache locations off the main thread and sends a local broadcast
 * warning for each one that is low. doInBackground returns two sizes, settings first and cache
 * second, which onPostExecute compares with fixed limits.
 */
package com.spotify.mobile.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.spotify.mobile.android.service.StorageLocations;

import java.io.IOException;

public final class StorageCheckTask extends AsyncTask<Void, Integer, Long[]> {
    Activity activity;
    StorageLocations service;

    public StorageCheckTask(Activity paramActivity,
            StorageLocations paramStorageLocations) {
        this.service = paramStorageLocations;
        this.activity = paramActivity;
    }

    @Override
    protected final Long[] doInBackground(Void... params) {
        return computeStorageSizes();
    }

    /**
     * Sizes are in bytes from StorageSize.toBytes. On IOException the task is cancelled, so
     * AsyncTask calls onCancelled instead of onPostExecute and the partly filled array is never
     * read.
     */
    private Long[] computeStorageSizes() {
        Long[] storageSizes = new Long[2];
        try {
            StorageSize size = new StorageSize(this.service.getSettingsPath());
            storageSizes[0] = Long.valueOf(size.toBytes());

            String cachePath = this.service.getCachePath();
            if (cachePath != null) {
                size = new StorageSize(cachePath);
                storageSizes[1] = Long.valueOf(size.toBytes());
            } else {
                // With no cache path the cache size counts as unlimited, so no cache warning is
                // sent.
                storageSizes[1] = Long.valueOf(Long.MAX_VALUE);
            }

        } catch (IOException e) {
            cancel(false);
        }
        return storageSizes;
    }

    protected final void onPostExecute(Long[] sizes) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.activity);
        // 2097152 bytes is 2 MiB; the cache limit below, 52428800 bytes, is 50 MiB.
        if (sizes[0].longValue() < 2097152L) {
            broadcastManager.sendBroadcast(new Intent(
                    "com.spotify.mobile.android.broadcast.settings_low.error"));
        }

        if (sizes[1].longValue() < 52428800L) {
            broadcastManager.sendBroadcast(new Intent(
                    "com.spotify.mobile.android.broadcast.cache_low.error"));
        }
    }
}
