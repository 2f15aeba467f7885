/*
 * Static helpers used in order: saveState takes the visibility, prepareForSnapshot makes the view
 * visible, and restoreState puts the saved value back.
 */
package com.spotify.mobile.android.util.view;

import android.view.View;

/**
 * Puts a view in a state that can be drawn into a snapshot, and back.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Returns what {@link #restoreState} needs to undo {@link #prepareForSnapshot}.
     */
    public static int saveState(View view) {
        // The state is the visibility constant itself, such as View.GONE.
        return view.getVisibility();
    }

    /**
     * A hidden view draws nothing, so it is made visible for the snapshot.
     */
    public static void prepareForSnapshot(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void restoreState(View view, int state) {
        view.setVisibility(state);
    }
}
