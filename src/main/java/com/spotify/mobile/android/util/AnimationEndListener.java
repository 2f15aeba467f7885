/*
 * Implements the start and repeat callbacks as no-ops, leaving subclasses to supply
 * onAnimationEnd.
 */
package com.spotify.mobile.android.util;

import android.view.animation.Animation;

/**
 * An animation listener for its end alone.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
