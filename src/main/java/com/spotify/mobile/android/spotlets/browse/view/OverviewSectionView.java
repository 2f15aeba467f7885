/*
 * Builds a titled overview section as a vertical layout: child 0 is a header and child 1 is a
 * horizontal strip of cells that a ViewProvider creates and later binds. The provider decides how
 * the cells look, what title the header shows and what a tap on the header does, so one class
 * serves every section type. bindSection finds the header and the strip by the child positions set
 * up in the constructor, so that order must not change.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.ui.R;

import java.util.List;

public final class OverviewSectionView extends LinearLayout
{
    final ViewProvider provider;
    private int cellCount;

    public OverviewSectionView(final Context context, ViewGroup parent, int cellCount, ViewProvider provider)
    {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.transparent);
        int inset = getResources().getDimensionPixelSize(R.dimen.cell_padding);
        setPadding(inset, inset, inset, inset);

        this.provider = provider;
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

        addView(OverviewRowHeader.inflate(context, parent), 0, params);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        this.cellCount = cellCount;
        for (int i = 0; i < cellCount; i++) {
            content.addView(this.provider.createView(context, content), i, params);
        }
        addView(content, 1, params);
    }

    public final void bindSection(List<? extends Object> data, PlayerState playerState, final Context context)
    {
        OverviewRowHeader header = (OverviewRowHeader)getChildAt(0);
        // An empty list hides the header too, which leaves the whole section invisible. Otherwise
        // the title and click listener are set again on each bind, replacing any earlier listener.
        if (!data.isEmpty()) {
            header.setHeaderTitle(provider.getTitle(context));
            header.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    provider.trackView(context);
                }
            });
            header.setVisibility(VISIBLE);
        } else {
            header.setVisibility(INVISIBLE);
        }

        LinearLayout content = (LinearLayout)getChildAt(1);
        for (int i = 0; i < cellCount; i++) {
            View cell = content.getChildAt(i);
            // Cells past the end of the data go INVISIBLE so the remaining ones keep their widths,
            // and data beyond cellCount is not shown.
            if (i < data.size()) {
                provider.bindView(cell, data.get(i), i, playerState);
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(INVISIBLE);
            }
        }
    }
}
