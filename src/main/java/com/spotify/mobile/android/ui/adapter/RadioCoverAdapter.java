/*
 * Cursor adapter that makes a RadioCoverCell for each row and lets it bind itself from the cursor
 * row; it holds no options or listeners.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.RadioCoverCell;

/**
 * Station covers from a cursor of RadioCoverCell.PROJECTION rows.
 */
public class RadioCoverAdapter extends CursorAdapter {

    public RadioCoverAdapter(Context context) {
        // Empty until a cursor is supplied; flags 0 registers no content observer.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return RadioCoverCell.create(context, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((RadioCoverCell) view).bind(cursor);
    }
}
