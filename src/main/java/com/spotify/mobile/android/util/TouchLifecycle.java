/*
 * Feeds each touch event first to a GestureDetector, whose callbacks pass scrolls, flings, long
 * presses and double taps to the listener. It then routes the event itself to onTouch or
 * onTouchUp. The moved flag links the two: a scroll or fling the listener accepts sets it, and at
 * the end of the gesture it decides whether the up event counts as a tap.
 */
package com.spotify.mobile.android.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a TouchListener the gestures in a view's touch events. A gesture runs from the finger going
 * down to its going up. Its events go to onTouch, but the last one of a tap, a gesture with no
 * scroll or fling that the listener took, goes to onTouchUp. Scroll distances are how far the
 * finger has moved since it went down.
 */
public class TouchLifecycle {
    private final TouchListener listener;
    private final GestureDetector detector;
    /**
     * Reset on each down; once true, it stays true for the rest of the gesture.
     */
    private boolean moved;

    public TouchLifecycle(final TouchListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
                // Example: a finger that went down at x 100 and is now at x 40 passes 60, not the
                // step since the last event.
                moved |= listener.onScroll(Math.abs(event.getX() - down.getX()), Math.abs(event.getY() - down.getY()));
                return moved;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent event, float velocityX, float velocityY) {
                moved |= listener.onFling(velocityX, velocityY);
                return moved;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                listener.onLongPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                listener.onDoubleTap();
                // A double tap is always reported as consumed.
                return true;
            }
        });
    }

    public boolean handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The reset and onGestureStart come before the detector sees the down event.
            moved = false;
            listener.onGestureStart();
        }
        detector.onTouchEvent(event);
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return listener.onTouch(event);
        }
        // A cancel never counts as a tap, and onGestureEnd follows the last event of both ups and
        // cancels.
        boolean handled = moved || action == MotionEvent.ACTION_CANCEL ? listener.onTouch(event) : listener.onTouchUp(event);
        listener.onGestureEnd();
        return handled;
    }
}
