/*
 * Keeps the recent search queries in a RecentSearchesAdapter wrapped under a section header. It
 * loads them from the persistence store when built and writes the whole list back after every add
 * or clear. A DataSetObserver on the recents adapter shows or hides the header as the list fills
 * and empties. onItemClick converts list positions, which count the header, into rows of the
 * recents adapter.
 */
package com.spotify.mobile.android.spotlets.search.recents;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.spotlets.common.adapter.SimpleHeaderViewListAdapter;
import com.spotify.mobile.android.spotlets.common.persistence.PersistenceStore;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.SectionHeaderView;

/**
 * The recent searches under their header, which shows only while there are any. The queries are
 * kept in the spotlets' store between runs; the list's last row clears them.
 */
public final class RecentSearchesController {
    /**
     * Store key for the saved queries; changing it leaves behind any recents saved under the old
     * key.
     */
    private static final String KEY = "search_recent_searches";

    /**
     * Package-visible so the header observer can ask whether any recents exist.
     */
    final RecentsStateSource stateSource;
    private final Context context;
    private final RecentSearchesAdapter recents;
    private final SimpleHeaderViewListAdapter adapter;
    /**
     * Looked up from the service locator when the controller is built, so a PersistenceStore must
     * be registered by then.
     */
    private final PersistenceStore store = ServiceLocator.get(PersistenceStore.class);

    public RecentSearchesController(Context context, ViewGroup list) {
        this.context = context;
        recents = new RecentSearchesAdapter(context);
        ViewGroup header = SectionHeaderView.create(context, list);
        ((TextView) header.findViewById(R.id.title)).setText(R.string.cosmos_search_recent_searches);
        adapter = new SimpleHeaderViewListAdapter(header, recents);
        stateSource = new RecentsStateSource() {
            @Override
            public boolean hasRecentSearches() {
                return !recents.isEmpty();
            }
        };
        // Registered before the stored queries are added, so any change notification from loading
        // them already reaches the observer.
        recents.registerDataSetObserver(new HeaderVisibilityObserver(this, adapter));
        recents.addItems(store.getStrings(context, KEY));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void addRecent(String query) {
        recents.addRecent(query);
        // The full current list is written after each add, replacing what was stored under the
        // key.
        store.putStrings(context, KEY, recents.getItems());
    }

    /**
     * A tap on the row at the list position: the clear row empties the list. Returns the query of
     * a recent search's row, null for the header and the clear row.
     */
    public String onItemClick(int position) {
        // The header occupies a list position, so with it showing, list position 1 is recents row
        // 0; a negative row is the header.
        int row = adapter.getAdapterPosition(position);
        if (row < 0) {
            return null;
        }
        // View type 1 marks the clear row. Clearing also writes the now empty list to the store,
        // so the recents stay gone on the next run.
        if (recents.getItemViewType(row) == 1) {
            recents.clearItems();
            store.putStrings(context, KEY, recents.getItems());
            return null;
        }
        return (String) recents.getItem(row);
    }

    /**
     * Shows or hides the adapter's header to match whether the controller's state source reports any
     * recent searches.
     */
    private static final class HeaderVisibilityObserver extends DataSetObserver {
        /**
         * Null until the first onChanged, so the first notification always sets the header.
         */
        private Boolean lastHasRecents;
        final RecentSearchesController controller;
        final SimpleHeaderViewListAdapter adapter;

        HeaderVisibilityObserver(final RecentSearchesController controller, final SimpleHeaderViewListAdapter adapter) {
            this.controller = controller;
            this.adapter = adapter;
        }

        /**
         * Called on every change of the recents adapter. XOR of the last and new state is true
         * only when they differ. For example, false then true, after the first recent is added,
         * shows the header, while a second add changes nothing.
         */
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
}
