/*
 * Inflates a genre row and binds it from a cursor row by PROJECTION's indices. The uri is kept in
 * a public field for callers, and the name is shown as the title.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

/**
 * A genre that the radio has a station for: its name.
 */
public class GenreCell extends LinearLayout {
    public static final String[] PROJECTION = {"_id", "uri", "name"};

    public String uri;

    public GenreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static GenreCell create(Context context, ViewGroup parent) {
        return (GenreCell) LayoutInflater.from(context).inflate(R.layout.cell_genre, parent, false);
    }

    public final void bind(Cursor cursor) {
        // Column 1 is the uri; the name at column 2 is shown but not kept.
        uri = cursor.getString(1);
        ((TextView) findViewById(R.id.title)).setText(cursor.getString(2));
    }
}
