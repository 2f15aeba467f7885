package com.spotify.mobile.android.ui.cell;

/**
 * How a screen shows its artist cells.
 */
public interface ArtistCellOptions {

    /** Whether the cell names more than the artist. */
    boolean showSubtitle();
}
