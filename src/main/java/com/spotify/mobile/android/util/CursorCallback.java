/*
 * FacebookConnectionQuery calls one of these per finished query, onLoadEmpty for a null or empty
 * cursor.
 */
package com.spotify.mobile.android.util;

import android.database.Cursor;

/**
 * Hears the answer of a one-off query: the cursor, or that the query gave no rows.
 */
public interface CursorCallback {
    void onCursorLoaded(Cursor cursor);

    void onLoadEmpty();
}
