/*
 * A list header that starts gone, becomes visible through setUp or setItemCount, and is enabled
 * only when the item count is above zero. Its click listener is set once in create, and click
 * triggers it from code. The title and subtitle are TextViews found by id in
 * R.layout.header_shuffle_play.
 */
package com.spotify.mobile.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

/**
 * The header of a list that shuffle plays the list: a title and the number of items. It stays
 * hidden until its list sets it up or gives its count, and takes taps only while the list has
 * items.
 */
public class ShufflePlayHeaderView extends LinearLayout {

    public ShufflePlayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ShufflePlayHeaderView create(ListView list, LayoutInflater inflater, View.OnClickListener listener) {
        // The list is the inflation root but the header is not attached, so it gets list-row
        // layout parameters; the caller adds it to the list.
        ShufflePlayHeaderView header = (ShufflePlayHeaderView) inflater.inflate(R.layout.header_shuffle_play, list, false);
        header.setOnClickListener(listener);
        header.setVisibility(GONE);
        return header;
    }

    /**
     * Returns the header itself as a View.
     */
    public final View getView() {
        return this;
    }

    public final void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * Shows the header before the list has loaded; it takes taps once the list has items.
     */
    public final void setUp() {
        setVisibility(VISIBLE);
        // Disabled until setItemCount reports items.
        setEnabled(false);
    }

    /**
     * Shuffle plays as a tap on the header does.
     */
    public final void click() {
        performClick();
    }

    /**
     * The count is both the plural selector and the format argument, so a count of 1 picks the
     * singular form and shows 1.
     */
    public static void setItemCount(ShufflePlayHeaderView header, int count) {
        ((TextView) header.findViewById(R.id.subtitle)).setText(
                header.getResources().getQuantityString(R.plurals.shuffle_play_item_count, count, count));
        header.setVisibility(VISIBLE);
        // With 0 items the header stays visible but disabled.
        header.setEnabled(count > 0);
    }
}
