/*
 * Is called with the uri each time the image loader has a drawable for it, so one callback can
 * tell its requests apart.
 */
package com.spotify.mobile.android.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Told what to show for an image that SpotifyImageLoader loads: the default drawable while the
 * image loads (and for a null uri), then the image. A tracked image is handed out with one use,
 * which the callback gives back with releaseBitmap once it no longer shows it.
 */
public interface ImageLoaderCallback {
	void onImage(Uri uri, Drawable drawable);
}
