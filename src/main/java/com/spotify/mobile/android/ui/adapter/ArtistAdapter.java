package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.ArtistCellOptions;
import com.spotify.mobile.android.ui.cell.ArtistPortraitCell;

/**
 * Artist portraits from a cursor of ArtistPortraitCell.PROJECTION rows.
 */
public class ArtistAdapter extends CursorAdapter {

    /**
     * The cells show the name alone, so the options ask nothing of them.
     */
    public ArtistAdapter(Context context, ArtistCellOptions options) {
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return ArtistPortraitCell.create(context, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((ArtistPortraitCell) view).bind(cursor);
    }
}
