package com.spotify.mobile.android.ui.page;

/**
 * Registered through Page.addObserver; called on each notifyObservers, newest registration first.
 */
public interface PageObserver
{
    /**
     * When data displayed in the page has changed.
     */
    public abstract void onPageUpdated();
}
