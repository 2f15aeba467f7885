/*
 * Client side of IServiceShutdownReceiver. onShutdown sends transaction code 1 one-way (flag 1)
 * with only the interface token, so it returns without waiting and gets no reply or remote
 * exception.
 */
package com.spotify.mobile.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceShutdownReceiverProxy implements ServiceShutdownReceiverInterface {
	private IBinder binder;

	ServiceShutdownReceiverProxy(IBinder binder) {
		this.binder = binder;
	}

	public final IBinder asBinder() {
		return binder;
	}

	public final void onShutdown() throws RemoteException {
		Parcel obtain = Parcel.obtain();

		try {
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IServiceShutdownReceiver");
			binder.transact(1, obtain, null, 1);
			return;
		} finally {
			obtain.recycle();
		}
	}

}
