/*
 * Recreates a ViewProviderTopLists without reading the Parcel, since nothing was written to it,
 * and makes typed arrays for it.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewProviderTopListsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ViewProviderTopLists();
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ViewProviderTopLists[size];
    }
}
