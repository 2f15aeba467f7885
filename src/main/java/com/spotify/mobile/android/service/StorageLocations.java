/*
 * Gives the settings directory from internal storage and the cache directory from external
 * storage.
 */
package com.spotify.mobile.android.service;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its settings (internal storage) and its cache (the SD card, none without
 * one).
 */
public final class StorageLocations {
    private final Context context;

    public StorageLocations(Context context) {
        this.context = context;
    }

    public final String getSettingsPath() {
        return context.getFilesDir().getPath();
    }

    public final String getCachePath() {
        File cache = context.getExternalCacheDir();
        // getExternalCacheDir gives null when no external storage is mounted, and callers then get
        // null too.
        return cache != null ? cache.getPath() : null;
    }
}
