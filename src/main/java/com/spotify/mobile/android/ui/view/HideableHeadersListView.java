package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose hideable headers start scrolled out of sight, above its first row, until the user
 * scrolls up to them.
 */
public class HideableHeadersListView extends ListView {
    public HideableHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addHideableHeader(View header) {
        addHeaderView(header);
        setSelection(getHeaderViewsCount());
    }
}
