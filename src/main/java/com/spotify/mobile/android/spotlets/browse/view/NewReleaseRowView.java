/*
 * Builds a horizontal row of new-release cells once, passing the compact flag to every cell, then
 * refills it through bindReleases whenever the row is reused. Children are filled by index in list
 * order.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.NewRelease;
import com.spotify.mobile.android.ui.R;

import java.util.List;

public final class NewReleaseRowView extends LinearLayout
{
    private int cellCount;

    public NewReleaseRowView(Context context, ViewGroup parent, int cellCount, boolean compact)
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
            addView(NewReleaseCell.inflate(context, parent, compact), i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public final void bindReleases(List<NewRelease> newReleases, PlayerState playerState)
    {
        for (int i = 0; i < cellCount; i++) {
            NewReleaseCell cell = (NewReleaseCell)getChildAt(i);
            // Cells beyond the end of the list go INVISIBLE, not GONE, so each keeps its equal
            // share of the width. An empty list leaves the whole row blank but still padded, and
            // items past cellCount are ignored.
            if (i < newReleases.size()) {
                cell.bind(newReleases.get(i), i, playerState);
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(INVISIBLE);
            }
        }
    }
}
