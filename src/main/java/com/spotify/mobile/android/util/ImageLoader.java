/*
 * Abstract entry point for image loading. Callers get the shared instance through get and build a
 * Picasso RequestCreator with load.
 */
package com.spotify.mobile.android.util;

import android.content.Context;

import com.spotify.mobile.android.di.ServiceLocator;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images into views: load(uri) makes a request, which placeholder(..) and error(..) complete
 * and into(view) starts. The app's loader is the one that the Application class registers.
 */
public abstract class ImageLoader {

    public static ImageLoader get(Context context) {
        // Returns whatever instance ServiceLocator holds under ImageLoader.class.
        return ServiceLocator.get(ImageLoader.class);
    }

    public abstract RequestCreator load(String uri);
}
