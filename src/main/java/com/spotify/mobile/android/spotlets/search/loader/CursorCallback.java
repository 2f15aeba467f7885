/*
 * Defines the single hook through which MetadataLoader hands a query's rows back to its caller.
 */
package com.spotify.mobile.android.spotlets.search.loader;

import android.database.Cursor;

/**
 * Receives the rows that MetadataLoader.load found, on the main thread. The cursor may be null
 * when the query failed; the loader closes it afterwards.
 */
public interface CursorCallback {
    void onCursorLoaded(Cursor cursor);
}
