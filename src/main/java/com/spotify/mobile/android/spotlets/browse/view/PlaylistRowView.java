/*
 * Builds a horizontal row of playlist cells once, then refills it through bindPlaylists whenever
 * the row is reused, filling the children by index in list order.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.Playlist;
import com.spotify.mobile.android.ui.R;

import java.util.List;

public final class PlaylistRowView extends LinearLayout
{
    /**
     * Fixed at construction and used as the loop bound when binding.
     */
    private int cellCount;

    public PlaylistRowView(Context context, ViewGroup parent, int cellCount)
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
            addView(PlaylistCell.inflate(context, parent), i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public final void bindPlaylists(List<Playlist> playlists, PlayerState playerState)
    {
        for (int i = 0; i < cellCount; i++) {
            PlaylistCell cell = (PlaylistCell)getChildAt(i);
            // Missing entries leave cells INVISIBLE rather than GONE so the row keeps equal
            // columns: with 4 cells and 1 playlist, one cell shows at a quarter of the width.
            // Playlists past cellCount are dropped.
            if (i < playlists.size()) {
                cell.bind(playlists.get(i), i, playerState);
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(INVISIBLE);
            }
        }
    }
}
