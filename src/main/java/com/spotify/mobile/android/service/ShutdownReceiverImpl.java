package com.spotify.mobile.android.service;

final class ShutdownReceiverImpl extends ServiceShutdownReceiverStub {
	final ServiceShutdownReceiver receiver;

	private ShutdownReceiverImpl(ServiceShutdownReceiver receiver) {
		this.receiver = receiver;
	}

	ShutdownReceiverImpl(ServiceShutdownReceiver receiver, byte b) {
		this(receiver);
	}

	/**
	 * Binder calls arrive on a binder thread. When the receiver has a handler, shutdown moves to
	 * that handler's thread; otherwise it runs here.
	 */
	public final void onShutdown() {
		if (this.receiver.handler != null) {
			this.receiver.handler.post(new ShutdownRunnable(this.receiver, (byte) 0));
			return;
		}

		this.receiver.handleShutdown();
	}
}
