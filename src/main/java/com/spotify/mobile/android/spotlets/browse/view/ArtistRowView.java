/*
 * Builds a horizontal row of artist cells once, then refills it through bindArtists each time the
 * row is reused. Binding fills the children by index, so the order of the list sets the order of
 * the cells.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.Artist;
import com.spotify.mobile.android.ui.R;

import java.util.List;

public final class ArtistRowView extends LinearLayout
{
    private int cellCount;

    public ArtistRowView(Context context, ViewGroup parent, int cellCount)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.transparent);
        int inset = getResources().getDimensionPixelSize(R.dimen.cell_padding);
        setPadding(inset, inset, inset, inset);

        this.cellCount = cellCount;
        for (int i = 0; i < cellCount; i++) {
            // A weight of 1 gives each of the cellCount cells an equal share
            // of the row width.
            addView(ArtistCell.inflate(context, parent), i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public final void bindArtists(List<Artist> artists, PlayerState playerState)
    {
        for (int i = 0; i < cellCount; i++) {
            ArtistCell cell = (ArtistCell)getChildAt(i);
            // Extra cells go INVISIBLE rather than GONE so they keep their weighted width: with 3
            // cells and 2 artists the third slot stays blank instead of the others widening, and
            // with 5 artists only the first 3 show.
            if (i < artists.size()) {
                cell.bind(artists.get(i), i, playerState);
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(INVISIBLE);
            }
        }
    }
}
