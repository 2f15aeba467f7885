/*
 * Implements ImageLoader on Picasso. Each load hands the URI to the Picasso instance for the
 * stored context and returns its request, which the caller configures and starts.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads the images that views show, from any URI that Picasso reads: the content provider's image
 * URIs among them. Picasso starts with the first image, in the process that shows one.
 */
public class ImageLoaderImpl extends ImageLoader {
    private final Context context;

    public ImageLoaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public RequestCreator load(String uri) {
        // Picasso.with returns one shared instance, built on its first call.
        return Picasso.with(context).load(uri);
    }
}
