/*
 * Supplies the overview's featured-playlists row: its title from a string resource, small
 * PlaylistCells as views, the binding of Playlist items into them, and an overview event when the
 * row is tracked. The provider stores no state in a Parcel. writeToParcel writes nothing, and
 * CREATOR makes a fresh instance whose event helper is built anew.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.events.BrowseEventContext;
import com.spotify.mobile.android.spotlets.browse.events.OverviewEvents;
import com.spotify.mobile.android.spotlets.browse.model.Playlist;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

public class ViewProviderFeaturedPlaylists
    implements ViewProvider
{
    public static final Parcelable.Creator<ViewProviderFeaturedPlaylists> CREATOR =
        new Parcelable.Creator<ViewProviderFeaturedPlaylists>()
        {
            public final ViewProviderFeaturedPlaylists createFromParcel(Parcel in)
            {
                return new ViewProviderFeaturedPlaylists();
            }

            public final ViewProviderFeaturedPlaylists[] newArray(int size)
            {
                return new ViewProviderFeaturedPlaylists[size];
            }
        };
    private final OverviewEvents overviewEvents = new OverviewEvents(new BrowseEventContext(
        ClientEvent.SubEvent.OVERVIEW_CELL, ViewUri.BROWSE_OVERVIEW, ViewUri.SubView.GRID_VIEW), false);

    public final String getTitle(Context context)
    {
        return context.getString(R.string.browse_overview_featured_playlists);
    }

    public final View createView(Context context, ViewGroup parent)
    {
        return PlaylistCell.inflateSmall(context, parent);
    }

    /**
     * The casts throw ClassCastException for a view or item of another type. The index is passed
     * on as the cell's tap position.
     */
    public final void bindView(View view, Object item, int overallPosition, PlayerState playerState)
    {
        ((PlaylistCell) view).bind((Playlist) item, overallPosition, playerState);
    }

    public final void trackView(Context context)
    {
        // Reports the row by its fixed id "featured-playlists" and by the same localized title
        // that getTitle returns.
        this.overviewEvents.onItemClick(context, -1, "featured-playlists",
                              context.getString(R.string.browse_overview_featured_playlists), -1, null);
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
    }
}
