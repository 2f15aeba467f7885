package com.spotify.mobile.android.ui.adapter;

import android.view.View;

/**
 * Told of a tap on a cell of a grid, where a row holds several cells: the cell, its position in
 * the adapter's items and its id.
 */
public interface CellFactory {

    void onItemClick(View view, int position, long id);
}
