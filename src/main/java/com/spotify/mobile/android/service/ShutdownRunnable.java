package com.spotify.mobile.android.service;

/**
 * Runs handleShutdown on the receiver's handler thread.
 */
final class ShutdownRunnable implements Runnable {
	final ServiceShutdownReceiver receiver;

	ShutdownRunnable(ServiceShutdownReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		receiver.handleShutdown();
	}
}
