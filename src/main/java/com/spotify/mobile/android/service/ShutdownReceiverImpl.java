/*
 * Binder-side onShutdown that runs the receiver's handleShutdown on its handler's thread when it
 * has a handler. Otherwise it runs handleShutdown directly on the calling binder thread.
 */
package com.spotify.mobile.android.service;

final class ShutdownReceiverImpl extends ServiceShutdownReceiverStub {
	final ServiceShutdownReceiver receiver;

	ShutdownReceiverImpl(ServiceShutdownReceiver receiver) {
		this.receiver = receiver;
	}

	public final void onShutdown() {
		if (this.receiver.handler != null) {
			this.receiver.handler.post(new ShutdownRunnable(this.receiver));
			return;
		}

		this.receiver.handleShutdown();
	}
}
