/*
 * Uses AlbumAdapter's binding with PlaylistImageCell views; the inherited bindView casts each view
 * to AlbumCoverCell, so these cells must pass that cast.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.AlbumCellOptions;
import com.spotify.mobile.android.ui.cell.PlaylistImageCell;

/**
 * Playlist images from a cursor of PlaylistImageCell.PROJECTION rows.
 */
public class PlaylistAdapter2 extends AlbumAdapter {

    public PlaylistAdapter2(Context context) {
        // The parent constructor needs options, but newView here never reads them.
        super(context, new AlbumCellOptions() { });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return PlaylistImageCell.create(context, parent);
    }
}
