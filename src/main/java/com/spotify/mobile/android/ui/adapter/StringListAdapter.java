/*
 * Shows each string as one text row in the platform's simple_list_item_1 layout.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One line of text a row.
 */
public class StringListAdapter extends ArrayAdapter<String> {
    public StringListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
