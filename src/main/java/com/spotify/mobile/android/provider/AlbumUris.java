/*
 * Builds provider URIs for albums by appending a core path to SpotifyProvider's content URI.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * Lists of albums.
 */
public final class AlbumUris {

    private AlbumUris() {
    }

    /**
     * The albums that carry a tag, such as "tag:new".
     */
    public static Uri forTag(String tag) {
        // The tag goes into the path as given, after "albums/".
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "albums/" + tag);
    }

    /**
     * The tracks of an album.
     */
    public static Uri forAlbum(String albumUri) {
        // The album uri goes into the path as given, after "album/" (singular), unlike the tag
        // lists.
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "album/" + albumUri);
    }
}
