package com.spotify.mobile.android.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * The now-playing screen that the navigation stack shows over the other screens.
 */
public class PlayerFragment extends Fragment {
}
