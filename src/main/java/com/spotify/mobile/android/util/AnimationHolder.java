/*
 * Groups a view, an animation and a visibility flag, with fields readable by other classes in the
 * package.
 */
package com.spotify.mobile.android.util;

import android.view.View;
import android.view.animation.Animation;

final class AnimationHolder
{
    Animation animation;
    boolean   visible;
    View      view;

    public AnimationHolder(View view, Animation animation, boolean visible)
    {
        this.view = view;
        this.animation = animation;
        this.visible = visible;
    }
}
