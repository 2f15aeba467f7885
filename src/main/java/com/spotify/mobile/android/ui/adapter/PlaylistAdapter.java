/*
 * Cursor adapter for a plain list of playlists: newView builds a PlaylistCell with the shared menu
 * delegate and options, and bindView lets the cell fill itself from the current cursor row.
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
 * Playlist rows from a cursor of PlaylistCell.PROJECTION rows, each with the screen's playlist
 * menu.
 */
public class PlaylistAdapter extends CursorAdapter {
    private final PlaylistMenuDelegate menuDelegate;
    private final PlaylistCellOptions options;

    public PlaylistAdapter(Context context, PlaylistMenuDelegate menuDelegate, PlaylistCellOptions options) {
        // No cursor yet, so the list stays empty until one is swapped in; flags 0 sets no
        // auto-requery and no content observer.
        super(context, null, 0);
        this.menuDelegate = menuDelegate;
        this.options = options;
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
