package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * An album's own row, under the core path "album/<album uri>".
 */
public final class ContentUris2 {

    private ContentUris2() {
    }

    public static Uri albumContentUri(String albumUri) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "album/" + albumUri);
    }
}
