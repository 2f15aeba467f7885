/*
 * Actions a popdown cell can run once its item's data is loaded; the only one opens the cell's
 * context menu.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.view.View;

enum CellWithPopdown$Action {
    OPEN_CONTEXT_MENU {
        @Override
        protected final void performOn(View cell) {
            // Runs on the given cell, so the menu belongs to that view.
            cell.showContextMenu();
        }
    };

    protected abstract void performOn(View view);
}
