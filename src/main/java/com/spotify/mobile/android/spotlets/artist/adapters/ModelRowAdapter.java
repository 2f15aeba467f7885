package com.spotify.mobile.android.spotlets.artist.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a list out of the artist's model, a view each, which the list recycles.
 */
abstract class ModelRowAdapter extends BaseAdapter {
    private List<?> items;

    ModelRowAdapter(List<?> items) {
        this.items = items;
    }

    abstract View newView();

    abstract void bind(View row, int position);

    final void setItems(List<?> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newView();
        bind(row, position);
        return row;
    }
}
