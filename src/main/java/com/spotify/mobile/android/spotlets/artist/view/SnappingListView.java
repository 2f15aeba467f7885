/*
 * Keeps the header from resting half scrolled. The scroll listener set in the constructor acts
 * when a scroll goes idle with the header partly above the top. It smooth-scrolls to row 0 or row
 * 1 at offset 0, whichever is nearer. snapHeader switches between the two states on demand.
 * Setting another OnScrollListener from outside would replace this one and lose both the snapping
 * and the snap listener calls.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list whose first row, the header, is either shown whole or scrolled away: a header left part
 * shown when a scroll ends snaps to the nearer of the two. The snap listener hears of every scroll.
 */
public class SnappingListView extends ListView {
    private SnapListener snapListener;

    public SnappingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                View header = getChildAt(0);
                // Runs only when the header is still the first child and sits partly above the
                // top; a header at top 0 or scrolled off is left alone.
                if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && header != null && header.getTop() < 0) {
                    // For a header 300 high at top -200, 200 > 150, so the list scrolls to row 1
                    // and the header leaves. At top -100, it comes back to row 0.
                    smoothScrollToPositionFromTop(-header.getTop() > header.getHeight() / 2 ? 1 : 0, 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll callback, including while the list is still moving, not
                // only after a snap.
                if (snapListener != null) {
                    snapListener.onSnap(SnappingListView.this);
                }
            }
        });
    }

    public final void setSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }

    /**
     * A header shown whole scrolls away; one scrolled part away comes back whole.
     */
    public final void snapHeader() {
        View header = getChildAt(0);
        if (getFirstVisiblePosition() == 0 && header != null) {
            // Only a header exactly at top 0 counts as shown whole; any partial offset brings it
            // back to 0.
            smoothScrollToPositionFromTop(header.getTop() == 0 ? 1 : 0, 0);
        }
    }
}
