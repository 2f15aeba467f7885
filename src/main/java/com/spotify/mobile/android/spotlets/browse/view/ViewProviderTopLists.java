/*
 * Supplies the top-lists section to a section view: its title, small playlist cells, their binding
 * and the header tap action. It holds no per-instance state apart from a fixed navigator, so
 * writing it to a Parcel stores nothing and its creator simply makes a new instance.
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
import com.spotify.mobile.android.spotlets.browse.model.BrowseSection;
import com.spotify.mobile.android.spotlets.browse.model.Playlist;
import com.spotify.mobile.android.spotlets.browse.util.BrowseSections;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ClientEvent.SubEvent;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.SubView;

public class ViewProviderTopLists implements ViewProvider
{
    public static final Parcelable.Creator<ViewProviderTopLists> CREATOR = new ViewProviderTopListsCreator();

    private final OverviewEvents navigator =
        new OverviewEvents(new BrowseEventContext
            (SubEvent.OVERVIEW_CELL, ViewUri.BROWSE_OVERVIEW, SubView.GRID_VIEW), false);

    @Override
    public final String getTitle(Context context)
    {
        return context.getString(R.string.browse_overview_top_lists);
    }

    @Override
    public final View createView(Context context, ViewGroup parent)
    {
        return PlaylistCell.inflateSmall(context, parent);
    }

    /**
     * The view must be a cell made by createView and the entity must be a Playlist, or the casts
     * throw.
     */
    @Override
    public final void bindView(View view, Object entity, int position, PlayerState playerState)
    {
        ((PlaylistCell)view).bind((Playlist) entity, position, playerState);
    }

    @Override
    public final void trackView(Context context)
    {
        // The id, color and image for the tap are taken from the section that BrowseSections
        // returns for the key toplists, while the title comes from the local string resource.
        BrowseSection section = BrowseSections.getSection("toplists");
        navigator.onItemClick(context, -1, section.getId(),
            context.getString(R.string.browse_overview_top_lists), section.getColor(), section.getImageUrl());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Empty because there is nothing to store, and the creator reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }
}
