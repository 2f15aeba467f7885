/*
 * Binder interface with a single call, onShutdown, implemented by ServiceShutdownReceiverStub and
 * ServiceShutdownReceiverProxy.
 */
package com.spotify.mobile.android.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceShutdownReceiverInterface extends IInterface {
	public abstract void onShutdown() throws RemoteException;
}
