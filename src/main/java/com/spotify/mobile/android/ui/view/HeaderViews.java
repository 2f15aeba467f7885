/*
 * Static factories for list header views. Both get AbsListView.LayoutParams, the kind a list gives
 * its rows.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Views that stand as headers in a list.
 */
public final class HeaderViews {
    private HeaderViews() {
    }

    /**
     * An empty header row, which shows only the title of the section that holds it.
     */
    public static View create(Context context) {
        View header = new View(context);
        // Full width and 0 pixels high, so the row takes no space in the list.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        return header;
    }

    /**
     * A list header that stacks the views added to it.
     */
    public static ViewGroup createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Full width, with a height that wraps its children, so the header grows as each added
        // view stacks below the last.
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return container;
    }
}
