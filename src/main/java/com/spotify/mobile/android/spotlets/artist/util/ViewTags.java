/*
 * Builds a log label such as "ListView@1b6d3586" from the simple class name and the identity hash
 * in hex. The label stays the same for one object even if it overrides equals or hashCode.
 */
package com.spotify.mobile.android.spotlets.artist.util;

import android.view.View;

/**
 * Names a view in the log: its class and identity.
 */
public final class ViewTags {

    private ViewTags() {
    }

    public static String forView(View view) {
        return view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }
}
