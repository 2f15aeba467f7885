/*
 * Loads images for callbacks through a byte-bounded cache, and uses reference counts to decide
 * when a bitmap is recycled. loadImage starts a single worker thread with its own looper the first
 * time it is needed. A request is then answered from the cache at once, or the callback gets the
 * default drawable and a load task is posted to the front of the worker queue. Counts rise when a
 * cached or tracked default drawable is handed out and fall in releaseBitmap, which cache eviction
 * also calls. cacheLock guards the cache and the counts together.
 */
package com.spotify.mobile.android.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.spotify.mobile.android.util.Logger;

import java.util.Collections;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

public final class SpotifyImageLoader {
	/**
	 * Budget in bytes: a tenth of the heap limit, capped at 10,000,000. A 64 MB limit (67,108,864
	 * bytes) gives 6,710,886, and any limit above 100,000,000 bytes gives the cap.
	 */
	private static final int CACHE_SIZE = (int) Math.min(Runtime.getRuntime().maxMemory() / 10,
			10 * 1000 * 1000); // 10mb
	private static volatile int generation = 0;
	private static final Queue<Runnable> pendingQueue = null;

	private static SpotifyImageLoader instance = new SpotifyImageLoader();

	Handler workerHandler;
	Handler mainHandler;
	volatile boolean ready;
	Object cacheLock;
	/**
	 * One-permit semaphore that, together with ready, lets only one caller start the worker thread
	 * and makes callers wait until workerHandler exists.
	 */
	Semaphore readySemaphore;
	android.support.v4.util.LruCache<Uri, BitmapDrawable> bitmapCache = new android.support.v4.util.LruCache<Uri, BitmapDrawable>(CACHE_SIZE) {
		@Override
		protected final void entryRemoved(boolean evicted, Uri uri, BitmapDrawable bitmapDrawable, BitmapDrawable newValue) {
			Logger.debug("%s %s=>%s(%s)", evicted ? "Evicting" : "Removing", uri, bitmapDrawable,
					bitmapDrawable.getBitmap());

			// Eviction or removal counts as one release; the bitmap is recycled only if that
			// brings its count to zero.
			releaseBitmap(bitmapDrawable);
		}

		@Override
		protected final int sizeOf(Uri key, BitmapDrawable value) {
			Bitmap bitmap = value.getBitmap();
			// Pixel bytes, so the LruCache limit is the CACHE_SIZE byte budget; a 300x300
			// ARGB_8888 bitmap has 1200 row bytes, giving 360,000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	/**
	 * Weak keys drop a callback's entry once the callback is garbage-collected; each value is that
	 * callback's most recently queued load.
	 */
	final Map<ImageLoaderCallback, Runnable> pendingCallbacks;
	/**
	 * Holders per drawable; only drawables with an entry here are ever recycled.
	 */
	Map<BitmapDrawable, Integer> referenceCounts;

	private SpotifyImageLoader() {
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.pendingCallbacks = Collections.synchronizedMap(new WeakHashMap<ImageLoaderCallback, Runnable>());
		this.cacheLock = new Object();
		this.referenceCounts = Collections.synchronizedMap(new WeakHashMap<BitmapDrawable, Integer>());
		this.readySemaphore = new Semaphore(1);
	}

	public static synchronized SpotifyImageLoader getInstance() {
		return instance;
	}

	// Calling this loads the class and so creates the shared instance.
	public static void initialize() {
	}

	public final void loadImage(ContentResolver contentResolver, ImageLoaderCallback callback, Uri uri,
			Drawable defaultDrawable) {
		BitmapDrawable existingDrawable;
		Runnable runnable;

		if (callback == null) {
			throw new IllegalArgumentException("callback may not be null");
		}

		// Double-checked start: a caller that sees ready false takes the permit, and if another
		// caller finished the start meanwhile it only gives the permit back.
		if (!ready) {
			readySemaphore.acquireUninterruptibly();
			if (ready) {
				readySemaphore.release();
			} else {
				// Start the worker thread and wait until its handler exists.
				new Thread() {
					@Override
					public final void run() {
						Looper.prepare();

						workerHandler = new Handler();
						ready = true;

						readySemaphore.release();

						Looper.loop();
					}
				}.start();

				// The worker releases the permit only after workerHandler is set, so this second
				// acquire blocks until the handler can take posts.
				readySemaphore.acquireUninterruptibly();
				readySemaphore.release();
			}
		}

		// Removes this callback's earlier load from the worker queue if it has not started, so
		// only its latest request stays queued.
		synchronized (pendingCallbacks) {
			if (pendingCallbacks.containsKey(callback)) {
				runnable = pendingCallbacks.get(callback);
				workerHandler.removeCallbacks(runnable);
			}
		}

		// A null uri yields only the default drawable, reported with a null uri.
		if (uri == null) {
			deliverResult(callback, null, defaultDrawable);
			return;
		}

		// A hit adds a holder and calls back on the caller's thread with no worker round trip.
		existingDrawable = useCached(uri);

		if (existingDrawable != null) {
			callback.onImage(uri, existingDrawable);
			return;
		}

		// On a miss the default shows first; posting at the front makes the newest request run
		// before older queued ones.
		deliverResult(callback, uri, defaultDrawable);
		ImageLoadTask loadTask = new ImageLoadTask(this, contentResolver, uri, callback);
		runnable = loadTask;
		pendingCallbacks.put(callback, runnable);
		workerHandler.postAtFrontOfQueue(runnable);
	}

	/**
	 * The uri's image from the cache, or null.
	 */
	BitmapDrawable useCached(Uri uri) {
		synchronized (cacheLock) {
			BitmapDrawable drawable = bitmapCache.get(uri);
			if (drawable != null) {
				// Each hit is one more holder that must later call releaseBitmap.
				Integer count = Integer.valueOf(referenceCounts.get(drawable).intValue() + 1);
				referenceCounts.put(drawable, count);
			}
			return drawable;
		}
	}

	public final void releaseBitmap(Drawable drawable) {
		synchronized (cacheLock) {
			Integer count = referenceCounts.get(drawable);
			if (count != null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				int newCount = count.intValue() - 1;
				// Last holder gone: forget the drawable and recycle its bitmap, so it must not be
				// drawn after this.
				if (newCount == 0) {
					referenceCounts.remove(bitmapDrawable);
					bitmapDrawable.getBitmap().recycle();
				} else {
					referenceCounts.put(bitmapDrawable, Integer.valueOf(newCount));
				}
			}
		}
	}

	private void deliverResult(ImageLoaderCallback callback, Uri uri, Drawable defaultDrawable) {
		synchronized (cacheLock) {
			// A default drawable that is itself tracked gets its count raised like a cache hit;
			// untracked drawables pass through. The callback runs while cacheLock is held.
			if (defaultDrawable instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) defaultDrawable;
				Integer count = referenceCounts.get(drawable);
				if (count != null) {
					referenceCounts.put(drawable, Integer.valueOf(count.intValue() + 1));
				}
			}

			callback.onImage(uri, defaultDrawable);
		}
	}
}
