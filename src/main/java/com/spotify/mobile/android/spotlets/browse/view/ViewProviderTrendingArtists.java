/*
 * Supplies the trending-artists section to a section view: its title, small artist cells, their
 * binding and the header tap. The tap navigates through a TrendingArtistsNavigator rather than the
 * OverviewEvents handler used by the new-releases and top-lists providers. It has no state to
 * save, so its creator rebuilds it without reading the Parcel.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.events.BrowseEventContext;
import com.spotify.mobile.android.spotlets.browse.events.TrendingArtistsNavigator;
import com.spotify.mobile.android.spotlets.browse.model.Artist;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ClientEvent.SubEvent;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.SubView;

public class ViewProviderTrendingArtists implements ViewProvider
{
    public static final Parcelable.Creator<ViewProviderTrendingArtists> CREATOR = new ViewProviderTrendingArtistsCreator();

    private final TrendingArtistsNavigator navigator =
        new TrendingArtistsNavigator(new BrowseEventContext(SubEvent.OVERVIEW_CELL, ViewUri.BROWSE_OVERVIEW, SubView.GRID_VIEW));

    @Override
    public final String getTitle(Context context)
    {
        return context.getString(R.string.browse_overview_trending_artists);
    }

    @Override
    public final View createView(Context context, ViewGroup parent)
    {
        return ArtistCell.inflateSmall(context, parent);
    }

    /**
     * Expects a cell made by createView and an Artist entity; anything else fails the casts.
     */
    @Override
    public final void bindView(View view, Object entity, int position, PlayerState playerState)
    {
        ((ArtistCell)view).bind((Artist) entity, position, playerState);
    }

    /**
     * The tap passes the key trending_artists together with the localized section title, so the
     * navigator gets the same text that the header shows.
     */
    @Override
    public final void trackView(Context context)
    {
        navigator.navigate(context, "trending_artists", context.getString(R.string.browse_overview_trending_artists));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Nothing to serialize.
    }
}
