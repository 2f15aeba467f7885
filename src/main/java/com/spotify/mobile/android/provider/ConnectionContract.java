/*
 * Holds the provider URI of the connection state row.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The core's connection state: one row with connected, can_connect and can_stream (ints, non-zero
 * is true).
 */
public final class ConnectionContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "connection");

    private ConnectionContract() {
    }
}
