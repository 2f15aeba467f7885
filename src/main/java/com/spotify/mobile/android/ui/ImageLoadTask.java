/*
 * Forms the worker side of the image loader. A cache hit skips decoding; a miss decodes the image
 * and registers the new drawable. Either way, delivery is posted to the main handler. The task
 * shares the loader's cache, reference counts and pending-callback map, and guards the first two
 * with cacheLock.
 */
package com.spotify.mobile.android.ui;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.spotify.mobile.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one image on the loader's worker thread: decodes it from what the content resolver opens
 * for the uri, puts it in the cache and hands it to the callback on the main thread. The cache
 * holds one use of the bitmap and the callback another. An image that cannot be read leaves the
 * callback with the default drawable.
 */
final class ImageLoadTask implements Runnable {
	private final SpotifyImageLoader loader;
	private final ContentResolver contentResolver;
	private final Uri uri;
	private final ImageLoaderCallback callback;

	ImageLoadTask(SpotifyImageLoader loader, ContentResolver contentResolver, Uri uri, ImageLoaderCallback callback) {
		this.loader = loader;
		this.contentResolver = contentResolver;
		this.uri = uri;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Tasks run one at a time on the worker, so an image that an earlier task loaded is
		// found here and not decoded twice.
		BitmapDrawable drawable = loader.useCached(uri);
		if (drawable == null) {
			Bitmap bitmap = decode();
			if (bitmap == null) {
				// An unreadable image posts nothing. The pending entry is removed only if it still
				// maps this callback to this task, so a newer task for the same callback keeps its
				// entry.
				loader.pendingCallbacks.remove(callback, this);
				return;
			}
			drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
			synchronized (loader.cacheLock) {
				// The count is set under the same lock as the cache entry, so no reader can find
				// the drawable cached without its count.
				loader.referenceCounts.put(drawable, Integer.valueOf(2));
				loader.bitmapCache.put(uri, drawable);
			}
		}
		final BitmapDrawable image = drawable;
		loader.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread just before delivery, with the same conditional removal
				// as above.
				loader.pendingCallbacks.remove(callback, ImageLoadTask.this);
				callback.onImage(uri, image);
			}
		});
	}

	private Bitmap decode() {
		InputStream in = null;
		try {
			in = contentResolver.openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.debug("No image at %s: %s", uri, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
					// the image is read
				}
			}
		}
	}
}
