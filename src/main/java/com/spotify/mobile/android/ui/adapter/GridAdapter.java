/*
 * Shows playlists as a grid of PlaylistCells with the same row logic as GenreGridAdapter: getCount
 * gives rows, getView delegates to GenreGridAdapter.gridRow, and newView and bindView make and
 * fill one cell at a time with the shared menu delegate and options.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;

/**
 * Playlist cells from a cursor of PlaylistCell.PROJECTION rows, a given number a row, for wide
 * screens. A tap on a cell goes to the click listener with the cell's position in the cursor.
 */
public class GridAdapter extends CursorAdapter {
    private final int columns;
    private final PlaylistMenuDelegate menuDelegate;
    private final CellClickListener clickListener;
    private final PlaylistCellOptions options;

    public GridAdapter(Context context, int columns, PlaylistMenuDelegate menuDelegate, CellClickListener clickListener, PlaylistCellOptions options) {
        super(context, null, 0);
        this.columns = columns;
        this.menuDelegate = menuDelegate;
        this.clickListener = clickListener;
        this.options = options;
    }

    @Override
    public int getCount() {
        // Ceiling division of items by columns: 10 playlists in 4 columns gives (10 + 3) / 4 = 3
        // rows.
        return (super.getCount() + columns - 1) / columns;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        // gridRow calls back into this adapter's newView and bindView for each cell, so cells are
        // rebuilt on every call.
        return GenreGridAdapter.gridRow(this, columns, clickListener, row, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return PlaylistCell.create(context, parent, menuDelegate, options);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((PlaylistCell) view).bind(cursor);
    }
}
