/*
 * Inflates an artist portrait cell and takes its binding from AlbumCoverCell. Its projection keeps
 * the first four columns in AlbumCoverCell's order, so the inherited bind reads the uri, name and
 * availability by index and finds the image by name at index 5.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;

/**
 * An artist in a row of covers: the artist's portrait and name beneath it.
 */
public class ArtistPortraitCell extends AlbumCoverCell {
    public static final String[] PROJECTION = {"_id", "uri", "name", "is_available", "has_radio", "image"};

    /** Whether the artist has a radio station, which the artist's menu offers. */
    public boolean hasRadio;

    public ArtistPortraitCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ArtistPortraitCell create(Context context, ViewGroup parent, ArtistCellOptions options) {
        ArtistPortraitCell cell = (ArtistPortraitCell) LayoutInflater.from(context).inflate(R.layout.cell_artist_portrait, parent, false);
        // The cast holds only if the root of cell_artist_portrait is this class.
        cell.setEnabled(options.enabled());
        return cell;
    }
}
