package com.spotify.mobile.android.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * SessionProxy sends all three calls one-way, so none returns data or remote errors.
 */
public interface SessionInterface extends IInterface {
	public abstract void loginWithStoredCredentials() throws RemoteException;

	public abstract void sendCommand(String str, String str2) throws RemoteException;

	public abstract void sendMessage(String str, String str2) throws RemoteException;

}
