package com.spotify.mobile.android.ui.cell;

/**
 * A cell showing an item that can be starred from its context menu.
 */
public interface CellItem {

    String getUri();

    boolean isStarred();

    void setStarred(boolean starred);
}
