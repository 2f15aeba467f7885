/*
 * Supplies the new-releases section to a section view: its title, the cells it creates and binds,
 * and the action run when its header is tapped. Its only state is the compact flag, which picks
 * the cell layout and is carried through a Parcel so that its creator can rebuild the provider.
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
import com.spotify.mobile.android.spotlets.browse.model.NewRelease;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ClientEvent.SubEvent;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.SubView;

public class ViewProviderNewReleases implements ViewProvider
{
    public static final Parcelable.Creator<ViewProviderNewReleases> CREATOR = new ViewProviderNewReleasesCreator();

    private final OverviewEvents navigator =
        new OverviewEvents(new BrowseEventContext(SubEvent.OVERVIEW_CELL, ViewUri.BROWSE_OVERVIEW, SubView.GRID_VIEW), false);

    private boolean compact;

    public ViewProviderNewReleases(boolean compact)
    {
        this.compact = compact;
    }

    @Override
    public final String getTitle(Context context)
    {
        return context.getString(R.string.browse_overview_new_releases);
    }

    @Override
    public final View createView(Context context, ViewGroup parent)
    {
        return NewReleaseCell.inflateWithPlayButtonSize(context, parent, compact);
    }

    /**
     * The view must come from createView and the entity must be a NewRelease; any other type fails
     * the cast.
     */
    @Override
    public final void bindView(View view, Object entity, int position, PlayerState playerState)
    {
        ((NewReleaseCell) view).bind((NewRelease) entity, position, playerState);
    }

    @Override
    public final void trackView(Context context)
    {
        navigator.onItemClick(context, -1, "new_releases",
            context.getString(R.string.browse_overview_new_releases), -1, null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written as a boxed value, which ViewProviderNewReleasesCreator reads back with
        // readValue, so the two must change together.
        dest.writeValue(compact);
    }
}
