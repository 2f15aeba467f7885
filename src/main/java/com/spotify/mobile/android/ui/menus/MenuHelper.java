/*
 * Static helper that adds the options items shared by every screen with no menu items of its own;
 * its only item comes from OptionsMenuItems.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;
import android.view.Menu;

import com.spotify.mobile.android.util.ViewUri;

/**
 * Fills the options menu of a screen whose menu has no items of its own.
 */
public final class MenuHelper {
    private MenuHelper() {
    }

    /**
     * What every such screen offers: clearing the tracks that the user queued.
     */
    public static void populate(Context context, Menu menu, ViewUri.Verified verified) {
        OptionsMenuItems.createClearQueueItem(context, menu, verified);
    }
}
