/*
 * Sets the defaults under which a playlist row plays, can be picked and opens a menu on a long
 * press. By default its second line shows only the owner.
 */
package com.spotify.mobile.android.ui.cell;

/**
 * How a screen shows its playlist rows. Each screen overrides only what differs from these
 * defaults.
 */
public interface PlaylistCellOptions {

    default boolean isPlayable() {
        return true;
    }

    default boolean isSelectable() {
        return true;
    }

    default boolean isCompact() {
        return false;
    }

    /** Whether a long press opens the row's playlist menu. */
    default boolean hasContextMenu() {
        return true;
    }

    /** Whether the second line names the owner. */
    default boolean showOwner() {
        return true;
    }

    /** Whether the second line counts the tracks. */
    default boolean showTrackCount() {
        // Off by default, so the default second line is the owner alone.
        return false;
    }

    /** Whether the row shows as picked, where a screen lets playlists be picked. */
    default boolean isChecked() {
        return false;
    }
}
