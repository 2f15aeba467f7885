package com.spotify.mobile.android.ui.adapter;

import android.view.View;

/**
 * Told when a cell of a grid is tapped, with the cell's position among the adapter's items.
 */
public interface CellFactory {
    void onItemClick(View view, int position, long id);
}
