/*
 * Callback for a FilterHeaderView: typed filter text, a cleared filter and a chosen sort order.
 */
package com.spotify.mobile.android.ui.view;

/**
 * Told of what the user does in a FilterHeaderView.
 */
public interface FilterListener {
    void onFilterChanged(String filter);

    void onFilterCleared();

    void onSortOrderChanged(String sortOrder);
}
