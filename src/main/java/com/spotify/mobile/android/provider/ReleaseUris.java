/*
 * Builds a release's content URI; withAppendedPath takes the album uri as already-encoded text, so
 * SpotifyProvider.getPath gives back "release/" plus that uri unchanged.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * An album's own row as a release, under the core path "release/<album uri>" ("album/<album
 * uri>" holds its tracks).
 */
public final class ReleaseUris {

    private ReleaseUris() {
    }

    public static Uri albumContentUri(String albumUri) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "release/" + albumUri);
    }
}
