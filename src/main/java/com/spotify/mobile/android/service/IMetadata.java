/*
 * Declares the calls through which the provider reads and changes the core's rows. A read acquires
 * a result for a path, counts its rows, fetches them as JSON text and then releases the result.
 */
package com.spotify.mobile.android.service;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * The metadata binder (descriptor "com.spotify.mobile.android.service.IMetadata"): the service's
 * ContentProviderBridge serves it, and the content provider calls it through MetadataStub.asInterface.
 * The nine calls in the order of their transaction codes, 1 to 9.
 */
public interface IMetadata extends IInterface {
	/**
	 * Returns the id of a result, which stays held until releasePath is called with the same path
	 * and id.
	 */
	public abstract String acquirePath(String path, String[] whereClause, String[] orderBy) throws RemoteException;

	public abstract void releasePath(String path, String resultId) throws RemoteException;

	public abstract int numberOfRows(String resultId) throws RemoteException;

	/**
	 * SpotifyProvider reads the returned text as a JSON array of rows, each row an array of values
	 * in rowAttributes' order.
	 */
	public abstract String query(String resultId, String[] rowAttributes, int offset, int numRows) throws RemoteException;

	public abstract void update(String path, String[] whereClause, String[] bindArgs, String[] header, String[] value) throws RemoteException;

	public abstract void insert(String path, String[] header, String[] value) throws RemoteException;

	public abstract void remove(String path) throws RemoteException;

	public abstract ParcelFileDescriptor openImagePipe(String imagePath) throws RemoteException;

	public abstract void addShutdownReceiver(ServiceShutdownReceiver shutdownReceiver) throws RemoteException;
}
