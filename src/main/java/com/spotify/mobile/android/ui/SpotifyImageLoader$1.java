package com.spotify.mobile.android.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.spotify.mobile.android.util.Logger;

final class SpotifyImageLoader$1 extends android.support.v4.util.LruCache<Uri, BitmapDrawable> {
	final SpotifyImageLoader owner;

	SpotifyImageLoader$1(SpotifyImageLoader loader, int maxSize) {
		super(maxSize);
		owner = loader;
	}

	/**
	 * Logs whether the entry was evicted or removed, then drops the cache's own use of the bitmap.
	 */
	@Override
	protected final void entryRemoved(boolean evicted, Uri uri, BitmapDrawable bitmapDrawable, BitmapDrawable newValue) {
		Logger.debug("%s %s=>%s(%s)", evicted ? "Evicting" : "Removing", uri, bitmapDrawable,
				bitmapDrawable.getBitmap());

		owner.releaseBitmap(bitmapDrawable);
	}

	/**
	 * Size in bytes, the unit CACHE_SIZE uses. A 300x300 ARGB_8888 bitmap has 1200 row bytes, so
	 * 1200 * 300 = 360,000.
	 */
	@Override
	protected final int sizeOf(Uri key, BitmapDrawable value) {
		Bitmap bitmap = value.getBitmap();
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
