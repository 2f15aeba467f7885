/*
 * Server side of IServiceShutdownReceiver. Subclasses implement onShutdown, and onTransact runs it
 * for code 1 after checking the interface token. asInterface returns the local object when the
 * binder is in this process, otherwise a ServiceShutdownReceiverProxy.
 */
package com.spotify.mobile.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceShutdownReceiverStub extends Binder implements ServiceShutdownReceiverInterface {
	public ServiceShutdownReceiverStub() {
		// The descriptor must match the token written by ServiceShutdownReceiverProxy, or
		// enforceInterface rejects the call.
		attachInterface(this, "com.spotify.mobile.android.service.IServiceShutdownReceiver");
	}

	public static ServiceShutdownReceiverInterface asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface queryLocalInterface = binder.queryLocalInterface("com.spotify.mobile.android.service.IServiceShutdownReceiver");
		if ((queryLocalInterface == null) || !(queryLocalInterface instanceof ServiceShutdownReceiverInterface)) {
			return new ServiceShutdownReceiverProxy(binder);
		}
		return (ServiceShutdownReceiverInterface) queryLocalInterface;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);

			// IBinder.INTERFACE_TRANSACTION
			case 1598968902:
				reply.writeString("com.spotify.mobile.android.service.IServiceShutdownReceiver");
				return true;

			case 1:
				data.enforceInterface("com.spotify.mobile.android.service.IServiceShutdownReceiver");
				// Code 1 is sent one-way, so no reply is written.
				onShutdown();
				return true;

		}
	}
}
