/*
 * Animates a view's bottom margin between pixel values given to setFrom and setTo, laying the view
 * out again each frame. The view's layout params must be MarginLayoutParams.
 */
package com.spotify.mobile.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view by moving its bottom margin from one value to another.
 */
public final class SlideAnimation extends Animation {
    private final View view;
    /**
     * Both bounds start at 0, so unset values animate the margin to 0.
     */
    private int from;
    private int to;

    public SlideAnimation(View view, int durationMs) {
        this.view = view;
        setDuration(durationMs);
    }

    public final void setFrom(int from) {
        this.from = from;
    }

    public final void setTo(int to) {
        this.to = to;
    }

    /**
     * Interpolates linearly in the eased time, truncating toward zero. From 0 to -200 at time 0.25
     * gives a margin of -50.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = from + (int) ((to - from) * interpolatedTime);
        // Changing the layout params field alone does not move the view; requestLayout makes the
        // parent lay it out again.
        view.requestLayout();
    }
}
