/*
 * Holds an album of the new releases. It also reads the artist column, which only
 * NewRelease.PROJECTION carries.
 */
package com.spotify.mobile.android.spotlets.browse.model;

import android.database.Cursor;

/**
 * A newly released album, with the name of its artist (column artist).
 */
public final class NewRelease extends BrowseItem {
    private static final long serialVersionUID = 1L;
    public static final String[] PROJECTION = {"uri", "name", "image", "is_available", "artist"};

    private final String artistName;

    public NewRelease(Cursor cursor) {
        super(cursor);
        // Read after the base columns; a cursor without artist throws here.
        artistName = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
    }

    public String getArtistName() {
        return artistName;
    }
}
