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
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "albums/" + tag);
    }
}
