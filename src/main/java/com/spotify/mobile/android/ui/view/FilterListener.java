package com.spotify.mobile.android.ui.view;

/**
 * Told what the user types in a FilterHeaderView and which sort order the user picks there.
 */
public interface FilterListener {

    void onFilterChanged(String filter);

    void onFilterCleared();

    void onSortOrderChanged(String sortOrder);
}
