/*
 * Wraps one ready-made view as a one-row BaseAdapter; every call returns that same view, whatever
 * the position or recycled view offered.
 */
package com.spotify.mobile.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Shows one view as the only row of a list, so a header or a horizontal list can stand as a
 * section of a sectioned list. The row takes taps only when it is selectable; the view is never
 * recycled for other rows.
 */
public class ListAdapterWrapper extends BaseAdapter {
    protected final View view;
    private final boolean selectable;

    public ListAdapterWrapper(View view) {
        // Rows are not selectable unless asked for.
        this(view, false);
    }

    public ListAdapterWrapper(View view, boolean selectable) {
        this.view = view;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return view;
    }

    @Override
    public long getItemId(int position) {
        // With a single row the id is always 0.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ITEM_VIEW_TYPE_IGNORE keeps the list from putting this view in its recycler, so it is
        // never handed to other rows as convertView; SectionedAdapter passes this type through
        // unshifted.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return selectable;
    }

    @Override
    public boolean isEnabled(int position) {
        return selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return view;
    }
}
