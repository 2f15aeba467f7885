/*
 * Shows at most a set number of rows from a TrackAdapter and hands items, ids and views to it. It
 * listens to the wrapped adapter so that any change there reaches this adapter's own observers.
 * setVisibleCount moves the cut-off and redraws.
 */
package com.spotify.mobile.android.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The first tracks of a track adapter, as many as are to be visible.
 */
public class TrackSectionAdapter extends BaseAdapter {
    private final TrackAdapter trackAdapter;
    /**
     * Integer.MAX_VALUE means no limit: every row of the track adapter shows.
     */
    private int visibleCount = Integer.MAX_VALUE;

    public TrackSectionAdapter(TrackAdapter trackAdapter) {
        this.trackAdapter = trackAdapter;
        // Without this forwarding, a new cursor in the track adapter would not redraw a list built
        // on this adapter.
        trackAdapter.registerDataSetObserver(new DataSetObserver() {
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

    public final void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 tracks with a visible count of 3 give 3 rows, while 2 tracks give 2 rows
        // whatever the limit.
        return Math.min(visibleCount, trackAdapter.getCount());
    }

    @Override
    public Object getItem(int position) {
        return trackAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return trackAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions map one to one, since only the tail is cut, so the track adapter binds the
        // cell itself.
        return trackAdapter.getView(position, convertView, parent);
    }
}
