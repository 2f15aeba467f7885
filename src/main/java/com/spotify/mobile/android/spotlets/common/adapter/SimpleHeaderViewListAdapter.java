/*
 * Wraps a list adapter and puts one header view before its rows. The header is counted as a row
 * only while headerVisible is set. Every position goes through getAdapterPosition, which shifts it
 * by one while the header shows and gives -1 for the header itself. A data set observer passes the
 * wrapped adapter's changes on to this adapter's own observers.
 */
package com.spotify.mobile.android.spotlets.common.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * A list adapter's rows under one header view, which is a row only while it is set visible.
 */
public final class SimpleHeaderViewListAdapter extends BaseAdapter {
    private final View header;
    private final ListAdapter adapter;
    private boolean headerVisible;

    public SimpleHeaderViewListAdapter(View header, ListAdapter adapter) {
        this.header = header;
        this.adapter = adapter;
        // Without this observer, the list would not refresh when the wrapped adapter's data
        // changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        // The count changes by one, so the list is told to refresh.
        notifyDataSetChanged();
    }

    /**
     * The row's position in the wrapped adapter; -1 for the header.
     */
    public int getAdapterPosition(int position) {
        // With the header visible, position 0 gives -1 and position 3 gives wrapped row 2; without
        // it, positions pass through unchanged.
        return headerVisible ? position - 1 : position;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + (headerVisible ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        int row = getAdapterPosition(position);
        return row < 0 ? null : adapter.getItem(row);
    }

    @Override
    public long getItemId(int position) {
        int row = getAdapterPosition(position);
        return row < 0 ? -1 : adapter.getItemId(row);
    }

    @Override
    public int getViewTypeCount() {
        // The header needs no type of its own. Its type, ITEM_VIEW_TYPE_HEADER_OR_FOOTER, is
        // negative and is not recycled by the list.
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int row = getAdapterPosition(position);
        return row < 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(row);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // The header row is never enabled, so not every row is.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int row = getAdapterPosition(position);
        return row >= 0 && adapter.isEnabled(row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int row = getAdapterPosition(position);
        // Always returns the same header view, and never passes it to the wrapped adapter as a
        // convertView.
        return row < 0 ? header : adapter.getView(row, convertView, parent);
    }
}
