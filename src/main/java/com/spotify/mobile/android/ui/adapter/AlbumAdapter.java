/*
 * Cursor-backed list adapter that creates an AlbumCoverCell with the shared options for each new
 * row, and on bind lets the cell read its own columns from the current cursor row.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.AlbumCellOptions;
import com.spotify.mobile.android.ui.cell.AlbumCoverCell;

/**
 * Album covers from a cursor of AlbumCoverCell.PROJECTION rows.
 */
public class AlbumAdapter extends CursorAdapter {
    private final AlbumCellOptions options;

    public AlbumAdapter(Context context, AlbumCellOptions options) {
        // Starts with no cursor, so the count is zero until one is swapped in; flags 0 registers
        // no content observer and no auto-requery.
        super(context, null, 0);
        this.options = options;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return AlbumCoverCell.create(context, parent, options);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((AlbumCoverCell) view).bind(cursor);
    }
}
