package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list with headers that the user scrolls away with the rows, such as a filter header.
 */
public class HideableHeadersListView extends ListView {

    public HideableHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addHideableHeader(View header) {
        addHeaderView(header);
    }
}
