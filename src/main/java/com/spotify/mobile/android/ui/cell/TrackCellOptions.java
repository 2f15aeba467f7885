/*
 * Sets the defaults under which a track row plays, can be picked and opens its track menu on a
 * long press. The second line names both the artist and the album, and TrackCell reads the last
 * three switches.
 */
package com.spotify.mobile.android.ui.cell;

/**
 * How a screen shows its track rows. Each screen overrides only what differs from these defaults.
 */
public interface TrackCellOptions {

    default boolean isPlayable() {
        return true;
    }

    default boolean isSelectable() {
        return true;
    }

    default boolean primaryEnabled() {
        return true;
    }

    default boolean secondaryEnabled() {
        return true;
    }

    default boolean isCompact() {
        return false;
    }

    /** Whether a long press opens the row's track menu. */
    default boolean hasContextMenu() {
        return true;
    }

    default boolean showNumber() {
        return false;
    }

    /** Whether the second line names the album. */
    default boolean showAlbum() {
        return true;
    }

    /** Whether the second line names the artist. */
    default boolean showArtist() {
        return true;
    }
}
