package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A list of texts, a row each.
 */
public class StringListAdapter extends ArrayAdapter<String> {

    public StringListAdapter(Context context, ArrayList<String> strings) {
        super(context, android.R.layout.simple_list_item_1, strings);
    }
}
