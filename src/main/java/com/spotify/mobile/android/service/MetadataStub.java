/*
 * Server side of the IMetadata binder interface. Subclasses supply the nine methods, and
 * onTransact unpacks each incoming Parcel, calls the matching method, and writes results back for
 * the calls that expect one. asInterface gives a caller either this object directly or a
 * MetadataProxy over a remote binder.
 */
package com.spotify.mobile.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public abstract class MetadataStub extends Binder implements IMetadata
{
	public MetadataStub()
	{
		// Registering the descriptor lets queryLocalInterface on this binder return the object
		// itself, which asInterface uses to skip parceling within the same process.
		attachInterface(this, "com.spotify.mobile.android.service.IMetadata");
	}

	public static IMetadata asInterface(IBinder iBinder)
	{
		final IMetadata iMetadata;
		if (iBinder == null)
		{
			iMetadata = null;
		}
		else
		{
			final IInterface iInterface = iBinder.queryLocalInterface("com.spotify.mobile.android.service.IMetadata");
			// A local interface that is absent or not an IMetadata means the binder is served
			// elsewhere, so calls go through a MetadataProxy.
			if ((iInterface == null) || !(iInterface instanceof IMetadata))
			{
				iMetadata = new MetadataProxy(iBinder);
			}
			else
			{
				iMetadata = (IMetadata) iInterface;
			}
		}
		return iMetadata;
	}

	public IBinder asBinder()
	{
		return this;
	}

	public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException
	{
		switch (n)
		{
			default:
				return super.onTransact(n, parcel, parcel2, n2);

			// IBinder.INTERFACE_TRANSACTION
			case 1598968902:
				parcel2.writeString("com.spotify.mobile.android.service.IMetadata");
				return true;

			case 1: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				// Java evaluates arguments left to right, so the string and both arrays are read
				// in the order MetadataProxy wrote them.
				final String resultId = this.acquirePath(parcel.readString(), parcel.createStringArray(), parcel.createStringArray());
				// writeNoException comes before the result, because the proxy calls readException
				// first and only then reads the value.
				parcel2.writeNoException();
				parcel2.writeString(resultId);
				return true;

			case 2: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				// Codes 2, 5, 6, 7 and 9 arrive one-way from the proxy, so nothing is written to
				// the reply.
				this.releasePath(parcel.readString(), parcel.readString());
				return true;

			case 3: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				final int count = this.numberOfRows(parcel.readString());
				parcel2.writeNoException();
				parcel2.writeInt(count);
				return true;

			case 4: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				final String rows = this.query(parcel.readString(), parcel.createStringArray(), parcel.readInt(), parcel.readInt());
				parcel2.writeNoException();
				parcel2.writeString(rows);
				return true;

			case 5: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				this.update(parcel.readString(), parcel.createStringArray(), parcel.createStringArray(), parcel.createStringArray(), parcel.createStringArray());
				return true;

			case 6: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				this.insert(parcel.readString(), parcel.createStringArray(), parcel.createStringArray());
				return true;

			case 7: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				this.remove(parcel.readString());
				return true;

			case 8: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				final ParcelFileDescriptor imagePipe = this.openImagePipe(parcel.readString());
				parcel2.writeNoException();
				if (imagePipe != null)
				{
					parcel2.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, with which the
					// descriptor closes its own copy once it is written into the reply.
					imagePipe.writeToParcel(parcel2, 1);
					return true;
				}

				parcel2.writeInt(0);
				return true;

			case 9: 
				parcel.enforceInterface("com.spotify.mobile.android.service.IMetadata");
				ServiceShutdownReceiver shutdownReceiver = null;
				if (parcel.readInt() != 0)
				{
					shutdownReceiver = ServiceShutdownReceiver.CREATOR.createFromParcel(parcel);
				}
				this.addShutdownReceiver(shutdownReceiver);
				return true;
		}
	}
}
