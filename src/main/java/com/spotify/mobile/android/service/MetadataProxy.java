/*
 * Client side of the IMetadata binder interface. Each method packs its arguments into a Parcel
 * after the interface token and sends it under a fixed transaction code; calls with a result then
 * read back a possible exception and the value. Codes 1 to 9 and the argument order must match
 * what MetadataStub.onTransact reads. Calls that return nothing are sent with flag 1, which is
 * IBinder.FLAG_ONEWAY, so they pass no reply parcel and return without waiting.
 */
package com.spotify.mobile.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

final class MetadataProxy implements IMetadata
{
	private IBinder binder;

	MetadataProxy(final IBinder binder)
	{
		this.binder = binder;
	}

	public final IBinder asBinder()
	{
		return this.binder;
	}

	/**
	 * Synchronous call with code 1. Flag 0 blocks until the remote side answers, and readException
	 * rethrows a failure written by the stub before the result string is read.
	 */
	public final String acquirePath(final String s, final String[] array, final String[] array2) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		final Parcel obtain2 = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			obtain.writeStringArray(array);
			obtain.writeStringArray(array2);
			this.binder.transact(1, obtain, obtain2, 0);
			obtain2.readException();
			return obtain2.readString();
		}
		finally
		{
			// Both parcels go back to the pool even when transact or readException throws.
			obtain2.recycle();
			obtain.recycle();
		}
	}

	public final void releasePath(final String s, final String s2) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			obtain.writeString(s2);
			// This call is one-way, so a failure in the remote releasePath is not reported to this
			// caller.
			this.binder.transact(2, obtain, null, 1);
		}
		finally
		{
			obtain.recycle();
		}
	}

	/**
	 * Synchronous call with code 3; it returns the int the stub writes after its no-exception
	 * marker.
	 */
	public final int numberOfRows(final String s) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		final Parcel obtain2 = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			this.binder.transact(3, obtain, obtain2, 0);
			obtain2.readException();
			return obtain2.readInt();
		}
		finally
		{
			obtain2.recycle();
			obtain.recycle();
		}
	}

	/**
	 * The two ints follow the array in this order, and the stub reads them back as n then n2.
	 */
	public final String query(final String s, final String[] array, final int n, final int n2) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		final Parcel obtain2 = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			obtain.writeStringArray(array);
			obtain.writeInt(n);
			obtain.writeInt(n2);
			this.binder.transact(4, obtain, obtain2, 0);
			obtain2.readException();
			return obtain2.readString();
		}
		finally
		{
			obtain2.recycle();
			obtain.recycle();
		}
	}

	public final void update(final String s, final String[] array, final String[] array2, final String[] array3, final String[] array4) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			obtain.writeStringArray(array);
			obtain.writeStringArray(array2);
			obtain.writeStringArray(array3);
			obtain.writeStringArray(array4);
			this.binder.transact(5, obtain, null, 1);
		}
		finally
		{
			obtain.recycle();
		}
	}

	public final void insert(final String s, final String[] array, final String[] array2) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			obtain.writeStringArray(array);
			obtain.writeStringArray(array2);
			this.binder.transact(6, obtain, null, 1);
		}
		finally
		{
			obtain.recycle();
		}
	}

	public final void remove(final String s) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			this.binder.transact(7, obtain, null, 1);
		}
		finally
		{
			obtain.recycle();
		}
	}

	public final ParcelFileDescriptor openImagePipe(final String s) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		final Parcel obtain2 = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			obtain.writeString(s);
			this.binder.transact(8, obtain, obtain2, 0);
			obtain2.readException();
			// The stub writes 0 for no descriptor, or 1 followed by the descriptor; a zero marker
			// returns null without reading further.
			if (obtain2.readInt() != 0)
			{
				return ParcelFileDescriptor.CREATOR.createFromParcel(obtain2);
			}
			return null;
		}
		finally
		{
			obtain2.recycle();
			obtain.recycle();
		}
	}

	public final void addShutdownReceiver(final ServiceShutdownReceiver serviceShutdownReceiver) throws RemoteException
	{
		final Parcel obtain = Parcel.obtain();
		try
		{
			obtain.writeInterfaceToken("com.spotify.mobile.android.service.IMetadata");
			// A leading 1 or 0 tells the stub whether a receiver follows, so a null receiver is
			// sent as just 0.
			if (serviceShutdownReceiver != null)
			{
				obtain.writeInt(1);
				serviceShutdownReceiver.writeToParcel(obtain, 0);
			}
			else
			{
                obtain.writeInt(0);
			}
            binder.transact(9, obtain, null, 1);
		}
        finally
        {
			obtain.recycle();
		}
	}
}
