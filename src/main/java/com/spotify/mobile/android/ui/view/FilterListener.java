package com.spotify.mobile.android.ui.view;

/**
 * Told by a FilterHeaderView what the user asks of the list.
 */
public interface FilterListener {

    void onFilterChanged(String filter);

    void onFilterCleared();

    void onSortOrderChanged(String sortOrder);
}
