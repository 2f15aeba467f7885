/*
 * Adds a subtitle switch, on by default, to the cover options that artist portraits share with
 * albums.
 */
package com.spotify.mobile.android.ui.cell;

/**
 * How a screen shows its artist portraits, which stand in a row of covers as albums do.
 */
public interface ArtistCellOptions extends AlbumCellOptions {

    /** Whether a line under the name tells more of the artist. */
    default boolean showSubtitle() {
        return true;
    }
}
