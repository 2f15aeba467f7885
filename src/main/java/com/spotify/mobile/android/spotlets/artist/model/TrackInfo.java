/*
 * Maps the first row of a cursor queried with PROJECTION into a mutable holder for a track's menu.
 * fromCursor reads columns by index, so PROJECTION's order and the indexes must stay in step.
 * Integer flags become booleans by a non-zero test, and the text and number columns are copied as
 * they are.
 */
package com.spotify.mobile.android.spotlets.artist.model;

import android.database.Cursor;

/**
 * The details of a track that its menu needs, read from the track's own row.
 */
public class TrackInfo {
    public static final String[] PROJECTION = {
            "uri", "is_explicit", "duration", "is_available", "track_number", "album_uri", "artist_uri", "artist",
            "album", "starred", "is_available_offline", "is_restricted", "is_in_collection"
    };

    /**
     * Holds the track's uri column.
     */
    public String selectedId;
    public boolean explicit;
    public long duration;
    public boolean available;
    public int trackNumber;
    public String albumUri;
    public String artistUri;
    public String artistName;
    public String albumName;
    public boolean favorite;
    public boolean availableOffline;
    public boolean restricted;
    public boolean inCollection;

    /**
     * The first row of the cursor, which must have one.
     */
    public static TrackInfo fromCursor(Cursor cursor) {
        cursor.moveToFirst();
        TrackInfo info = new TrackInfo();
        info.selectedId = cursor.getString(0);
        info.explicit = cursor.getInt(1) != 0;
        // Copied as the provider stores it; no unit conversion happens here.
        info.duration = cursor.getLong(2);
        info.available = cursor.getInt(3) != 0;
        info.trackNumber = cursor.getInt(4);
        info.albumUri = cursor.getString(5);
        info.artistUri = cursor.getString(6);
        // Columns 7 and 8, artist and album, hold names; the uris come from columns 5 and 6.
        info.artistName = cursor.getString(7);
        info.albumName = cursor.getString(8);
        // Taken from the starred column.
        info.favorite = cursor.getInt(9) != 0;
        info.availableOffline = cursor.getInt(10) != 0;
        info.restricted = cursor.getInt(11) != 0;
        info.inCollection = cursor.getInt(12) != 0;
        return info;
    }
}
