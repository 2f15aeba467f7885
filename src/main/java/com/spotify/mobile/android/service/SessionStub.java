/*
 * Dispatches incoming ISession transactions to a subclass's login methods. It also turns an
 * IBinder into a SessionInterface: the object itself within this process, or a SessionProxy across
 * processes.
 */
package com.spotify.mobile.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of ISession. Codes 1, 2 and 3 map to login, loginWithFacebookToken and loginWithStoredCredentials, and they
 * must stay aligned with SessionProxy.
 */
public abstract class SessionStub extends Binder implements SessionInterface {
	public SessionStub() {
		// attachInterface makes queryLocalInterface on this binder return the object itself, which
		// asInterface checks first.
		attachInterface(this, "com.spotify.mobile.android.service.ISession");
	}

	public static SessionInterface asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface queryLocalInterface = binder.queryLocalInterface("com.spotify.mobile.android.service.ISession");
		// A local interface that is missing or not a SessionInterface means a remote binder, so
		// calls are parceled through a SessionProxy.
		if ((queryLocalInterface == null) || !(queryLocalInterface instanceof SessionInterface)) {
			return new SessionProxy(binder);
		}
		return (SessionInterface) queryLocalInterface;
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
				reply.writeString("com.spotify.mobile.android.service.ISession");
				return true;

			case 1:
				data.enforceInterface("com.spotify.mobile.android.service.ISession");
				// Arguments are evaluated left to right, so the first readString is the user name
				// and the second is the password.
				login(data.readString(), data.readString());
				return true;

			case 2:
				data.enforceInterface("com.spotify.mobile.android.service.ISession");
				loginWithFacebookToken(data.readString(), data.readString());
				return true;

			case 3:
				data.enforceInterface("com.spotify.mobile.android.service.ISession");
				loginWithStoredCredentials();
				return true;

		}
	}
}
