package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list of texts, a line each.
 */
public class StringListAdapter extends ArrayAdapter<String> {

    public StringListAdapter(Context context, List<String> strings) {
        super(context, android.R.layout.simple_list_item_1, strings);
    }
}
