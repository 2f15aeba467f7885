package com.spotify.mobile.android.provider;

import android.database.Cursor;

/**
 * Tells a loader's result apart from a failed query, which gives no cursor.
 */
public final class CursorValidator {

    private CursorValidator() {
    }

    public static boolean isValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
