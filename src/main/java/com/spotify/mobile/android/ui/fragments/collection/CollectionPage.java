/*
 * Two argument-free callbacks reporting a page entering or leaving view.
 */
package com.spotify.mobile.android.ui.fragments.collection;

/**
 * A page of the collection, told when it comes into view and when it leaves it.
 */
public interface CollectionPage {

    void onPageShown();

    void onPageHidden();
}
