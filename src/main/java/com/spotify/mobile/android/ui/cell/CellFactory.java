package com.spotify.mobile.android.ui.cell;

/**
 * Makes the cells that lists show.
 */
public class CellFactory {
}
