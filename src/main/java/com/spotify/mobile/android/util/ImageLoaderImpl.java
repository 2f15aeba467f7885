package com.spotify.mobile.android.util;

import android.content.Context;

/**
 * Loads the images that views show.
 */
public class ImageLoaderImpl {
    private final Context context;

    public ImageLoaderImpl(Context context) {
        this.context = context;
    }
}
