package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * Images, which the content provider opens by their path in the core's data.
 */
public final class ImageUris {

    private ImageUris() {
    }

    /**
     * The content URI of the image at the path, as a string for the image loader; null for none.
     */
    public static String forImage(String imagePath) {
        return imagePath == null ? null : Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, imagePath).toString();
    }
}
