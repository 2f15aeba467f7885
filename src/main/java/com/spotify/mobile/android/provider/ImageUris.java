/*
 * Turns an item's image field into a provider URI.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * Images come from the core: an item's image field is a path that the provider opens.
 */
public final class ImageUris {

    private ImageUris() {
    }

    /**
     * The image at the path that an item's image field gives; null for an item without one.
     */
    public static Uri fromUrl(String url) {
        // Null and empty both give null, so callers test only one value; otherwise the field's
        // path is appended as given.
        return url == null || url.length() == 0 ? null : Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, url);
    }
}
