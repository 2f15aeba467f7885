/*
 * Builds a track's content URI; the track uri is appended as encoded text, so getPath returns
 * "track/<track uri>" as given.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * A track's own row, under the core path "track/<track uri>".
 */
public final class TrackUris {

    private TrackUris() {
    }

    public static Uri contentUri(String trackUri) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "track/" + trackUri);
    }
}
