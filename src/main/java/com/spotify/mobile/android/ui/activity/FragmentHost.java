/*
 * Lets a fragment set its own title in the activity that shows it and ask that activity to redraw
 * the action bar. MainActivity implements it.
 */
package com.spotify.mobile.android.ui.activity;

import android.support.v4.app.Fragment;

/**
 * The activity that shows a screen's fragment, for a screen that knows its title only once it is
 * made.
 */
public interface FragmentHost {

    void setTitle(Fragment fragment, String title);

    void invalidateActionBar();
}
