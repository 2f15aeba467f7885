/*
 * Shows browse sections as genre cells in a plain ArrayAdapter, one cell per item, each filled
 * through GenreCell.bind.
 */
package com.spotify.mobile.android.spotlets.browse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.spotify.mobile.android.spotlets.browse.model.BrowseSection;
import com.spotify.mobile.android.spotlets.browse.view.GenreCell;
import com.spotify.mobile.android.ui.R;

public final class GenreAdapter extends ArrayAdapter<BrowseSection> {
    public GenreAdapter(Context context) {
        // The layout id goes to ArrayAdapter, but getView builds new cells through
        // GenreCell.inflate.
        super(context, R.layout.cell_browse_genre);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        GenreCell genreCell;
        if (view == null) {
            genreCell = GenreCell.inflate(getContext(), viewGroup);
        } else {
            // Assumes every recycled view is a GenreCell, so the list must only hand back views
            // that this adapter created.
            genreCell = (GenreCell) view;
        }
        genreCell.bind(getItem(position));
        return genreCell;
    }
}
