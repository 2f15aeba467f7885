/*
 * Pairs a list of playable items with the ViewProvider that draws them, so an overview row can be
 * put in a Parcel and rebuilt. writeToParcel writes the list and then the provider, and CREATOR
 * reads them back in the same order into a new section.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.spotify.mobile.android.spotlets.browse.model.Playable;

import java.util.ArrayList;
import java.util.List;

public class OverviewSection implements Parcelable
{
    public static final Parcelable.Creator<OverviewSection> CREATOR =
        new Parcelable.Creator<OverviewSection>()
        {
            public final OverviewSection createFromParcel(Parcel in)
            {
                ArrayList<Playable> items = new ArrayList<Playable>();
                // Read order must match writeToParcel: the list first, then the provider. The
                // items and providers are the app's classes, found through the app's loader.
                ClassLoader loader = OverviewSection.class.getClassLoader();
                in.readList(items, loader);
                ViewProvider viewProvider = (ViewProvider) in.readParcelable(loader);

                return new OverviewSection(items, viewProvider);
            }

            public final OverviewSection[] newArray(int size)
            {
                return new OverviewSection[size];
            }
        };
    private final List<Playable> items;
    private final ViewProvider provider;

    public OverviewSection(List<Playable> items, ViewProvider provider) {
        // Keeps the caller's list, and getItems returns that same list, so a change made on either
        // side is shared.
        this.items = items;
        this.provider = provider;
    }

    public final List<Playable> getItems() {
        return this.items;
    }

    public final ViewProvider getProvider() {
        return this.provider;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        // writeList accepts only values a Parcel can write, such as Parcelable items; any other
        // value makes it throw.
        out.writeList(this.items);
        out.writeParcelable(this.provider, 0);
    }
}
