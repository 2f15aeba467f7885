/*
 * Lays ItemAdapter's mixed items out as a grid: getCount reports rows, getView builds each row
 * with GenreGridAdapter.gridRow, and gridRow calls back into ItemAdapter's newView and bindView,
 * so each cell still gets the class for its own kind.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.cell.ArtistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.ArtistMenuDelegate;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;

/**
 * The items of an ItemAdapter in a grid: each row holds as many cells as there are columns, and a
 * tap on a cell goes to the click listener with the item's position.
 */
public class ItemGridAdapter extends ItemAdapter {
    private final int columns;
    private final CellClickListener clickListener;

    public ItemGridAdapter(Context context, int columns, TrackMenuDelegate trackMenu, TrackCellOptions trackOptions,
            AlbumMenuDelegate albumMenu, AlbumCell.Options albumOptions, ArtistMenuDelegate artistMenu,
            ArtistCell.Options artistOptions, PlaylistMenuDelegate playlistMenu, PlaylistCellOptions playlistOptions,
            CellClickListener clickListener) {
        super(context, trackMenu, trackOptions, albumMenu, albumOptions, artistMenu, artistOptions, playlistMenu,
                playlistOptions);
        this.columns = columns;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 5 items in 2 columns gives (5 + 1) / 2 = 3 rows.
        return (super.getCount() + columns - 1) / columns;
    }

    @Override
    public int getViewTypeCount() {
        // Every row is a LinearLayout from gridRow, so one type lets any row be recycled for any
        // other; the four item types apply only to cells, which are never recycled.
        return 1;
    }

    @Override
    public int getItemViewType(int row) {
        // Constant rather than a cursor lookup, since row is a row index, not a cursor position.
        return 0;
    }

    /**
     * The cells take the taps.
     */
    @Override
    public boolean isEnabled(int row) {
        return false;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        return GenreGridAdapter.gridRow(this, columns, clickListener, row, convertView, parent);
    }
}
