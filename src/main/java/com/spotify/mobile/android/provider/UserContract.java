/*
 * Holds only the users content URI, whose path SpotifyProvider.getPath reads as "users"; the
 * private constructor stops instances.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The users of the app that the user knows, the friends: one row each (_id, username, uri, name,
 * is_available). The query parameter filter=text keeps the users whose fields contain the text.
 */
public final class UserContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "users");

    private UserContract() {
    }
}
