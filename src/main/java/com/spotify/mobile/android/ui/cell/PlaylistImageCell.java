/*
 * Inflates a playlist image cell and reuses AlbumCoverCell.bind for its uri, title, availability
 * and image.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;

/**
 * A playlist in a row of covers: the playlist's image and name beneath it.
 */
public class PlaylistImageCell extends AlbumCoverCell {

    public PlaylistImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes no options, so its enabled state is whatever the layout sets. The cast holds only if
     * the layout's root is this class.
     */
    public static PlaylistImageCell create(Context context, ViewGroup parent) {
        return (PlaylistImageCell) LayoutInflater.from(context).inflate(R.layout.cell_playlist_image, parent, false);
    }
}
