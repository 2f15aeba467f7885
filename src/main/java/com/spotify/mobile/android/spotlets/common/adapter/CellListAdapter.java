/*
 * Adapts a plain list for a ListView, with views made and filled by one CellAdapter. Views are
 * recycled, so each call of getView binds the item again.
 */
package com.spotify.mobile.android.spotlets.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The rows of a list of items, each shown in a view of the cell adapter.
 */
public final class CellListAdapter extends BaseAdapter {
    @SuppressWarnings("rawtypes")
    private final CellAdapter cellAdapter;
    /**
     * Starts empty, so the list shows no rows before setItems.
     */
    private List<?> items = Collections.emptyList();

    @SuppressWarnings("rawtypes")
    public CellListAdapter(CellAdapter cellAdapter) {
        this.cellAdapter = cellAdapter;
    }

    public void setItems(List<?> items) {
        // Keeps the list passed in, not a copy, so later changes to it show at the next refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is one view type, so any recycled view was made by this cell adapter and can be
        // bound again.
        View view = convertView != null ? convertView : cellAdapter.createView(parent);
        cellAdapter.bindView(position, view, items.get(position), parent);
        return view;
    }
}
