/*
 * Callbacks for gesture events: double tap, long press, gesture start and end, fling velocities
 * and scroll distances as floats, and raw touch and touch-up motion events.
 */
package com.spotify.mobile.android.util;

import android.view.MotionEvent;

public interface TouchListener
{
    public void onDoubleTap();

    public boolean onFling(float velocityX, float velocityY);

    public void onGestureEnd();

    public void onGestureStart();

    public void onLongPress();

    public boolean onScroll(float distanceX, float distanceY);

    public boolean onTouch(MotionEvent motionEvent);

    public boolean onTouchUp(MotionEvent motionEvent);
}
