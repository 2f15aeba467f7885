/*
 * Recreates a ViewProviderTrendingArtists without reading the Parcel, matching its empty
 * writeToParcel, and makes typed arrays for it.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewProviderTrendingArtistsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ViewProviderTrendingArtists();
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ViewProviderTrendingArtists[size];
    }
}
