/*
 * Base for list adapters over a List. Subclasses supply newView to build a row and bind to fill
 * it. getView reuses the recycled convertView when there is one, so bind must reset everything a
 * row shows. The list is held, not copied, and setItems swaps it and notifies the list.
 */
package com.spotify.mobile.android.spotlets.artist.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a list out of the artist's model, a view each, which the list recycles.
 */
abstract class ModelRowAdapter<T> extends BaseAdapter {
    private List<T> items;

    ModelRowAdapter(List<T> items) {
        this.items = items;
    }

    abstract View newView();

    abstract void bind(View row, int position);

    final void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    final List<T> getItems() {
        return items;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // By default positions serve as ids; subclasses with stable ids override this, as the top
        // tracks do.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newView();
        bind(row, position);
        return row;
    }
}
