/*
 * A view pager that routes touches through a touch lifecycle helper. Scrolls and flings only count
 * once they pass the system touch slop, the parent is told not to intercept while a gesture runs,
 * long presses and touch-ups notify a tap listener, and every layout pass notifies an optional
 * layout listener.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.spotify.mobile.android.util.TouchLifecycle;
import com.spotify.mobile.android.util.TouchListener;

public class GalleryViewPager extends ViewPager {
    RefreshListener tapListener;
    private ResetListener layoutListener;
    private TouchLifecycle touchLifecycle;
    /**
     * Scaled touch slop in pixels, read once at construction.
     */
    float touchSlop;
    private final TouchListener touchListener = new TouchListener() {
        @Override
        public final boolean onScroll(float dx, float dy) {
            // Only a positive dx beyond the slop counts, so for a slop of 16 a dx of 20 is
            // accepted while a dx of -20 is not.
            return dx > GalleryViewPager.this.touchSlop;
        }

        @Override
        public final boolean onFling(float velocityX, float velocityY) {
            // Unlike onScroll, velocity is checked in both directions against the slop value.
            return Math.abs(velocityX) > GalleryViewPager.this.touchSlop;
        }

        @Override
        public final void onGestureStart() {
            // Keeps an enclosing scroll container from taking the gesture while the pager handles
            // it.
            GalleryViewPager.this.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public final void onGestureEnd() {
            // Releases the hold taken at gesture start so the parent can intercept again.
            GalleryViewPager.this.requestDisallowInterceptTouchEvent(false);
        }

        @Override
        public final void onLongPress() {
            if (GalleryViewPager.this.tapListener != null) {
                GalleryViewPager.this.tapListener.refresh();
            }
        }

        @Override
        public final void onDoubleTap() {
            if (GalleryViewPager.this.tapListener != null) {
                RefreshListener listener = GalleryViewPager.this.tapListener;
            }
            GalleryViewPager.this.requestDisallowInterceptTouchEvent(false);
        }

        @Override
        public final boolean onTouch(MotionEvent event) {
            // Calls ViewPager's own handling, since this class's onTouchEvent override sends
            // events to the lifecycle helper.
            return GalleryViewPager.super.onTouchEvent(event);
        }

        @Override
        public final boolean onTouchUp(MotionEvent event) {
            // Each touch-up notifies the tap listener before ViewPager handles the event.
            if (GalleryViewPager.this.tapListener != null) {
                GalleryViewPager.this.tapListener.refresh();
            }
            return GalleryViewPager.super.onTouchEvent(event);
        }
    };

    public GalleryViewPager(Context context) {
        super(context);
        initTouch();
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    private void initTouch() {
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.touchLifecycle = new TouchLifecycle(this.touchListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch events go through the helper, which calls back into touchListener above.
        return this.touchLifecycle.handleTouchEvent(event);
    }

    public final void setTapListener(RefreshListener refreshListener) {
        this.tapListener = refreshListener;
    }

    public final void setLayoutListener(ResetListener resetListener) {
        this.layoutListener = resetListener;
    }

    @Override
    @SuppressLint({"WrongCall"})
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the pager has laid out its children, on every layout pass and not only on
        // changes.
        if (this.layoutListener != null) {
            this.layoutListener.reset();
        }
    }
}
