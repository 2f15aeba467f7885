/*
 * A ListView that counts the headers added through addHideableHeader. On the first layout that has
 * real rows, it scrolls so the row after those headers sits at the top.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose hideable headers start scrolled out of sight above its first row; the user
 * scrolls up to them.
 */
public class HideableHeadersListView extends ListView {
    private int hideableHeaders;
    private boolean hidden;

    public HideableHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hideable headers must be added before any other header, since their count is later used as
     * the position to scroll to.
     */
    public final void addHideableHeader(View header) {
        addHeaderView(header);
        hideableHeaders++;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Once there are rows to show beneath them, and only then, so a later scroll is the user's.
        // A selection made during the layout would wait for the next one.
        if (!hidden && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // getCount includes headers and footers: with 2 headers and 1 footer, a count of 3
            // means no rows yet and a count of 4 means one row.
            hidden = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // Selecting position hideableHeaders puts the first view after the hideable
                    // headers at the top; with no hideable headers it is position 0.
                    setSelection(hideableHeaders);
                }
            });
        }
    }
}
