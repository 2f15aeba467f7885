package com.spotify.mobile.android.service;

/**
 * Runs handleShutdown on the receiver's handler thread. The byte constructor argument is ignored.
 */
final class ShutdownRunnable implements Runnable {
	final ServiceShutdownReceiver receiver;

	private ShutdownRunnable(ServiceShutdownReceiver receiver) {
		this.receiver = receiver;
	}

	ShutdownRunnable(ServiceShutdownReceiver receiver, byte b) {
		this(receiver);
	}

	public final void run() {
		receiver.handleShutdown();
	}
}
