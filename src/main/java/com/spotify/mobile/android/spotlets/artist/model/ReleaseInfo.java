/*
 * Maps the first row of a cursor queried with PROJECTION into a mutable holder. fromCursor reads
 * by index, so PROJECTION's order and the indexes must stay in step. Integer flags become booleans
 * by a non-zero test, so is_explicit 1 gives explicit true and 0 gives false.
 */
package com.spotify.mobile.android.spotlets.artist.model;

import android.database.Cursor;

/**
 * The details of a release that its menu needs, read from the release's own row. The subtitle is
 * the release's artist.
 */
public class ReleaseInfo {
    public static final String[] PROJECTION = {
            "uri", "is_explicit", "track_count", "artist", "image", "is_available", "artist_uri", "is_in_collection"
    };

    /**
     * Holds the release's uri column.
     */
    public String selectedId;
    public boolean explicit;
    public int trackCount;
    public String subtitle;
    public String imageUrl;
    public boolean available;
    public String artistUri;
    public boolean inCollection;

    /**
     * The first row of the cursor, which must have one.
     */
    public static ReleaseInfo fromCursor(Cursor cursor) {
        cursor.moveToFirst();
        ReleaseInfo info = new ReleaseInfo();
        info.selectedId = cursor.getString(0);
        info.explicit = cursor.getInt(1) != 0;
        info.trackCount = cursor.getInt(2);
        // The subtitle comes from the artist column.
        info.subtitle = cursor.getString(3);
        info.imageUrl = cursor.getString(4);
        info.available = cursor.getInt(5) != 0;
        info.artistUri = cursor.getString(6);
        info.inCollection = cursor.getInt(7) != 0;
        return info;
    }
}
