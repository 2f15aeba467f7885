package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holders of a list's header views.
 */
public final class HeaderViews {

    private HeaderViews() {
    }

    /**
     * A list header that stacks the views added to it.
     */
    public static ViewGroup createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return container;
    }
}
