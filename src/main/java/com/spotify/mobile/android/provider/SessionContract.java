/*
 * Reads the core's session flags by querying the session URI for a single column and treating the
 * first row's value 1 as set.
 */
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
    /** 1 once the core refused a login, until a user logs in, else 0. */
    public static final String LOGIN_ERROR = "login_error";

    private SessionContract() {
    }

    public static boolean isLoggedIn(Context context) {
        return isSet(context, LOGGED_IN);
    }

    public static boolean isLoginRefused(Context context) {
        return isSet(context, LOGIN_ERROR);
    }

    /**
     * A null cursor reads as false, as does an empty one; SpotifyProvider.query returns null when
     * the core call fails. Any value other than 1, such as 0 or 2, also reads as false.
     */
    private static boolean isSet(Context context, String column) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] {column}, null, null, null);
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
