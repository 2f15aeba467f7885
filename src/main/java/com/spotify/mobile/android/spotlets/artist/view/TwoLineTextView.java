/*
 * An abstract frame layout base for visitable cells; it adds no behaviour of its own and leaves
 * accept to subclasses.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class TwoLineTextView extends FrameLayout implements CellVisitable {
    public TwoLineTextView(Context context) {
        super(context);
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
