/*
 * Lets a host ask any screen for its fallback title and for the Fragment itself, without knowing
 * the screen's class.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A screen that names itself in the action bar when it is opened without a title.
 */
public interface TitledFragment {

    String getTitle(Context context);

    Fragment getFragment();
}
