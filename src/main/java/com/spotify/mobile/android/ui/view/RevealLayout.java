/*
 * A plain FrameLayout subclass with only the constructor that inflation from XML uses.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame under the action bar that holds the screens.
 */
public class RevealLayout extends FrameLayout {

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
