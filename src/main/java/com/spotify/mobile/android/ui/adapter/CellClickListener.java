/*
 * Callback for a tap on one cell inside a grid row, given the cell view, its cursor position and
 * its item id.
 */
package com.spotify.mobile.android.ui.adapter;

import android.view.View;

/**
 * Hears the taps on the cells of a grid, which lays several cells in one list row.
 */
public interface CellClickListener {
    void onItemClick(View view, int position, long id);
}
