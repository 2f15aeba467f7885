/*
 * Client side of ISession. Each login method writes the interface token and its strings, then
 * sends a one-way transaction (flag 1) with code 1, 2 or 3. Calls therefore return at once, and no
 * result or remote exception comes back.
 */
package com.spotify.mobile.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SessionProxy implements SessionInterface {
	private IBinder binder;

	SessionProxy(IBinder binder) {
		this.binder = binder;
	}

	public final IBinder asBinder() {
		return binder;
	}

	public final void login(String userName, String password) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.ISession");
			// The two strings are written in the order SessionStub reads them; swapping them would
			// swap the values on the other side.
			obtain.writeString(userName);
			obtain.writeString(password);
			binder.transact(1, obtain, null, 1);
			return;
		} finally {
			obtain.recycle();
		}
	}

	public final void loginWithFacebookToken(String userId, String token) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.ISession");
			obtain.writeString(userId);
			obtain.writeString(token);
			binder.transact(2, obtain, null, 1);
			return;
		} finally {
			obtain.recycle();
		}
	}

	public final void loginWithStoredCredentials() throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.ISession");
			binder.transact(3, obtain, null, 1);
			return;
		} finally {
			obtain.recycle();
		}
	}
}
