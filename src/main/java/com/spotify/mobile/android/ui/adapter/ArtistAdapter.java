/*
 * Reuses AlbumAdapter's cursor binding but makes ArtistPortraitCell views, and on bind also sets
 * each cell's hasRadio flag from the cursor.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.ArtistCellOptions;
import com.spotify.mobile.android.ui.cell.ArtistPortraitCell;

/**
 * Artist portraits from a cursor of ArtistPortraitCell.PROJECTION rows.
 */
public class ArtistAdapter extends AlbumAdapter {
    /**
     * Kept beside the parent's copy because newView here needs the ArtistCellOptions type to build
     * portrait cells.
     */
    private final ArtistCellOptions options;

    public ArtistAdapter(Context context, ArtistCellOptions options) {
        super(context, options);
        this.options = options;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return ArtistPortraitCell.create(context, parent, options);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The parent's bind casts the view to AlbumCoverCell, so portrait cells must pass that
        // cast; any non-zero column 4 counts as true.
        super.bindView(view, context, cursor);
        ((ArtistPortraitCell) view).hasRadio = cursor.getInt(4) != 0;
    }
}
