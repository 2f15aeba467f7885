/*
 * Wraps each LoaderCallbacks so that onLoadFinished first calls the wrapped one and then crosses
 * it off a pending set. When the set empties, the lifecycle tracker is told. track must be called
 * for every loader before any of them finishes, or the set can empty early.
 */
package com.spotify.mobile.android.util.tracking;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells a screen's lifecycle tracker that the screen has loaded: once each loader tracked here has
 * delivered its first result.
 */
public final class LoaderTracker {
    /**
     * Keyed by the caller's callbacks, so tracking the same callbacks twice counts once.
     */
    private final Set<LoaderManager.LoaderCallbacks<?>> pending = new HashSet<LoaderManager.LoaderCallbacks<?>>();
    private LifecycleTracker lifecycleTracker;

    public <D> LoaderManager.LoaderCallbacks<D> track(final LoaderManager.LoaderCallbacks<D> callbacks) {
        pending.add(callbacks);
        return new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.onCreateLoader(id, args);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.onLoadFinished(loader, data);
                // remove is false on later loads, so only the first result of each loader counts.
                // If no tracker is set when the set empties, that moment passes without a mark.
                if (pending.remove(callbacks) && pending.isEmpty() && lifecycleTracker != null) {
                    lifecycleTracker.markLoaded();
                }
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.onLoaderReset(loader);
            }
        };
    }

    public void setLifecycleTracker(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }
}
