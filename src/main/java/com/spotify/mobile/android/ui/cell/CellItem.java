/*
 * Gives a context menu what it needs from a row, and ItemRowCell implements it. setStarred lets a
 * caller change the cell's starred flag.
 */
package com.spotify.mobile.android.ui.cell;

/**
 * A cell showing an item, which the item's context menu reads: what it is, where it belongs, and
 * whether it is starred or in the collection.
 */
public interface CellItem {

    String getUri();

    String getName();

    String getAlbumUri();

    String getAlbumName();

    String getArtistUri();

    String getArtistName();

    boolean isInCollection();

    boolean isStarred();

    void setStarred(boolean starred);
}
