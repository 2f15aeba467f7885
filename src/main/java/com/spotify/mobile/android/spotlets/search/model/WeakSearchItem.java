package com.spotify.mobile.android.spotlets.search.model;

import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

/**
 * Base class for search items that uses a WeakReference to store the associated item.
 * The result of {@link #getItem()} will only work if {@link SearchResults} is not destroyed
 */
public class WeakSearchItem<T extends SearchResult> {

    /**
     * Weak, so items do not keep search results alive. Once collected, getItem() throws.
     */
    private final WeakReference<T> mReference;

    protected WeakSearchItem( T item ) {
        mReference = new WeakReference<T>(Preconditions.checkNotNull( item ));
    }

    /**
     * Callers must keep the SearchResults reachable. Otherwise this throws IllegalStateException
     * rather than returning null.
     */
    protected final T getItem() {
        T item = mReference.get();
        if (item == null) {
            throw new IllegalStateException("Trying to use a destroyed search result");
        }

        return item;
    }
}
