/*
 * Holds the provider URI of the radio's genre list.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The genres that the radio offers a station for.
 */
public final class GenreContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "genres");

    private GenreContract() {
    }
}
