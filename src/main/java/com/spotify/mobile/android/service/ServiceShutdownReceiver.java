/*
 * Carries a shutdown notice from the service back to a client. The client's own object is local
 * and runs handleShutdown. A copy unparceled in another process holds only a remote interface and
 * forwards onShutdown through it. Parceling the local object creates its binder once and reuses
 * it.
 */
package com.spotify.mobile.android.service;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Tells a client of the metadata binder that the service shuts down. Built like ResultReceiver:
 * the client makes one and overrides handleShutdown, which runs on the handler's thread when there
 * is a handler. Sent to another process, it travels as the binder of a ShutdownReceiverImpl, and
 * onShutdown on the received copy calls back through that binder.
 */
public class ServiceShutdownReceiver implements Parcelable {
	public static final Parcelable.Creator<ServiceShutdownReceiver> CREATOR = new Parcelable.Creator<ServiceShutdownReceiver>() {
		public ServiceShutdownReceiver createFromParcel(Parcel in) {
			return new ServiceShutdownReceiver(in);
		}

		public ServiceShutdownReceiver[] newArray(int size) {
			return new ServiceShutdownReceiver[size];
		}
	};

	final Handler handler;
	/**
	 * Set on a received copy; made on demand on the client's own object.
	 */
	ServiceShutdownReceiverInterface remote;
	/**
	 * Chooses onShutdown's path: true runs the callback in this process, false forwards it over
	 * the remote binder.
	 */
	private final boolean local;

	public ServiceShutdownReceiver(Handler handler) {
		this.local = true;
		this.handler = handler;
	}

	ServiceShutdownReceiver(Parcel in) {
		this.local = false;
		this.handler = null;
		this.remote = ServiceShutdownReceiverStub.asInterface(in.readStrongBinder());
	}

	public void onShutdown() {
		if (local) {
			// With a null handler, as SpotifyProvider passes, handleShutdown runs at once on the
			// calling thread.
			if (handler != null) {
				handler.post(new ShutdownRunnable(this));
			} else {
				handleShutdown();
			}
			return;
		}
		try {
			remote.onShutdown();
		} catch (RemoteException e) {
			// the client's process is gone, so nobody is left to tell
		}
	}

	protected void handleShutdown() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// Locked so that two writes at once create only one ShutdownReceiverImpl, and every copy
		// sent points at the same binder.
		synchronized (this) {
			if (remote == null) {
				remote = new ShutdownReceiverImpl(this);
			}
			out.writeStrongBinder(remote.asBinder());
		}
	}
}
