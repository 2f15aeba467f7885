/*
 * Holds a trending artist, made from only the columns every browse item has.
 */
package com.spotify.mobile.android.spotlets.browse.model;

import android.database.Cursor;

/**
 * A trending artist.
 */
public final class Artist extends BrowseItem {
    private static final long serialVersionUID = 1L;
    public static final String[] PROJECTION = {"uri", "name", "image", "is_available"};

    public Artist(Cursor cursor) {
        super(cursor);
    }
}
