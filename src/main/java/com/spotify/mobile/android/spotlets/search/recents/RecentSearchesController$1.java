package com.spotify.mobile.android.spotlets.search.recents;

import android.database.DataSetObserver;

import com.spotify.mobile.android.spotlets.common.adapter.SimpleHeaderViewListAdapter;

/**
 * Shows or hides the adapter's header to match whether the controller's state source reports any
 * recent searches.
 */
final class RecentSearchesController$1 extends DataSetObserver
{
    /**
     * Null until the first onChanged, so the first notification always sets the header.
     */
    private Boolean lastHasRecents;
    final RecentSearchesController controller;
    final SimpleHeaderViewListAdapter adapter;
    
    RecentSearchesController$1(final RecentSearchesController controller, final SimpleHeaderViewListAdapter adapter) {
        this.controller = controller;
        this.adapter = adapter;
    }
    
    @Override
    public final void onChanged() {
        final boolean hasRecentSearches = this.controller.stateSource.hasRecentSearches();
        // Only forward the state when it changes (or on the first notification)
        if (this.lastHasRecents == null || this.lastHasRecents ^ hasRecentSearches) {
            this.lastHasRecents = hasRecentSearches;
            this.adapter.setHeaderVisible(this.lastHasRecents);
        }
    }
}
