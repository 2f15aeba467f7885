package com.spotify.mobile.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The core's session: one row under the core path "session".
 */
public final class SessionContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "session");
    /** 1 while a user is logged in, else 0. */
    public static final String LOGGED_IN = "logged_in";

    private SessionContract() {
    }

    public static boolean isLoggedIn(Context context) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] {LOGGED_IN}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }
}
