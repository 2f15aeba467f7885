package com.spotify.mobile.android.ui;

import android.os.Handler;
import android.os.Looper;

final class SpotifyImageLoader$2 extends Thread {
	final SpotifyImageLoader owner;

	SpotifyImageLoader$2(SpotifyImageLoader loader) {
		owner = loader;
	}

	@Override
	public final void run() {
		// A Handler created with no arguments needs a looper on the current thread, so prepare
		// must come first.
		Looper.prepare();

		owner.workerHandler = new Handler();
		// Set before releasing, so the waiting caller finds both workerHandler and ready in place.
		owner.ready = true;

		owner.readySemaphore.release();

		// Blocks for the life of the thread and runs the posted load tasks.
		Looper.loop();
	}
}
