/*
 * Holds the provider URI of the inbox.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The items that other users have sent to the user; each row is addressed by its _id.
 */
public final class InboxContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "inbox");

    private InboxContract() {
    }
}
