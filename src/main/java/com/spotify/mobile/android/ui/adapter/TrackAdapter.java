/*
 * Binds a cursor of track rows to TrackCell views. The list framework calls newView only when it
 * has no view to recycle, then bindView for every row. So the menu delegate and options fixed here
 * reach each cell once, at creation, while bind refreshes the row's data.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;

/**
 * Track rows from a cursor of TrackCell.PROJECTION rows, each with the screen's track menu.
 */
public class TrackAdapter extends CursorAdapter {
    private final TrackMenuDelegate menuDelegate;
    private final TrackCellOptions options;

    public TrackAdapter(Context context, TrackMenuDelegate menuDelegate, TrackCellOptions options) {
        // Starts without a cursor, so the count is 0 until a cursor is swapped in. Flag 0
        // registers no content observer.
        super(context, null, 0);
        this.menuDelegate = menuDelegate;
        this.options = options;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return TrackCell.create(context, parent, menuDelegate, options);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TrackCell) view).bind(cursor);
    }
}
