/*
 * Binder interface for three login requests: user name and password, user id and token, or stored
 * credentials.
 */
package com.spotify.mobile.android.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface SessionInterface extends IInterface {
	public abstract void loginWithStoredCredentials() throws RemoteException;

	public abstract void login(String userName, String password) throws RemoteException;

	public abstract void loginWithFacebookToken(String userId, String token) throws RemoteException;

}
