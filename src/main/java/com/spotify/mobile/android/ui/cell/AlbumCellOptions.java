package com.spotify.mobile.android.ui.cell;

/**
 * How a screen shows its album covers. Each screen overrides only what differs from these
 * defaults.
 */
public interface AlbumCellOptions {

    default boolean isSelectable() {
        return true;
    }

    default boolean enabled() {
        return true;
    }
}
