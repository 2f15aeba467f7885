/*
 * Wraps a StatFs taken when the object is built, so toBytes reports the free space as it was then;
 * a path StatFs refuses becomes an IOException.
 */
package com.spotify.mobile.android.util;

import android.os.StatFs;

import java.io.IOException;

/**
 * The space that the app may still use on the file system that holds a path.
 */
public final class StorageSize {
    private final StatFs stat;

    public StorageSize(String path) throws IOException {
        try {
            stat = new StatFs(path);
        } catch (IllegalArgumentException e) {
            throw new IOException("Cannot read the storage of " + path, e);
        }
    }

    @SuppressWarnings("deprecation")
    public final long toBytes() {
        // The cast comes before the product: 1,000,000 blocks of 4096 bytes is 4,096,000,000,
        // which is beyond int.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
