package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Paging disabled by setEnabled(false) swallows whole gestures. The pager claims them from
 * onInterceptTouchEvent, then eats them in onTouchEvent until the gesture ends.
 */
public class DisableableViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private boolean touchBlocked = false;

    public DisableableViewPager(Context context) {
        super(context);
    }

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If touches aren't blocked, process like usual, otherwise eat up the event,
        // waiting for cancel or up.
        if (!touchBlocked) {
            return super.onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            touchBlocked = false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If paging is enabled, process like usual, otherwise eat up the event, and make sure none
        // of the child views see it.
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning true sends children ACTION_CANCEL and routes the rest of the gesture to
            // onTouchEvent. That is where it gets swallowed.
            touchBlocked = true;
            return true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling and paging are tied, so setEnabled(false) also stops swiping.
        pagingEnabled = enabled;
    }
}
