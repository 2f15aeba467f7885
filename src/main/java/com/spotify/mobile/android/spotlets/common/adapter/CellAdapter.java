/*
 * Declares how one kind of item gets a view created and filled.
 */
package com.spotify.mobile.android.spotlets.common.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the views of one kind of item and shows an item in such a view.
 */
public interface CellAdapter<V extends View, D> {
    View createView(ViewGroup parent);

    void bindView(int position, V view, D item, ViewGroup parent);
}
