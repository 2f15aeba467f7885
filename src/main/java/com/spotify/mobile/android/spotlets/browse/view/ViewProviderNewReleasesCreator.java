/*
 * Rebuilds a ViewProviderNewReleases from a Parcel by reading back the single boxed compact flag
 * that its writeToParcel wrote, and makes typed arrays for it.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewProviderNewReleasesCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source)
    {
        final boolean compact = (Boolean) source.readValue(null);
        return new ViewProviderNewReleases(compact);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ViewProviderNewReleases[size];
    }
}
