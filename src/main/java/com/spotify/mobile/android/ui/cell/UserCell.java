/*
 * A list row for one user: create inflates it from the cell layout, and bind copies one cursor
 * row, queried with PROJECTION, into public fields and the two text views, so callers can read the
 * username, uri, name and availability of the row last bound.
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
 * A user row: the user's name, with the username beneath.
 */
public class UserCell extends LinearLayout {
    /** Column 1 is the username, which share suggestions complete to. */
    public static final String[] PROJECTION = {"_id", "username", "uri", "name", "is_available"};

    public String username;
    public String uri;
    public String name;
    public boolean available;

    public UserCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inflated root must be a UserCell or the cast throws; with attachment off, parent only
     * supplies layout parameters.
     */
    public static UserCell create(Context context, ViewGroup parent) {
        return (UserCell) LayoutInflater.from(context).inflate(R.layout.cell_user, parent, false);
    }

    /**
     * Reads by position, so the cursor must carry PROJECTION's columns in that order; is_available
     * is true for any nonzero value.
     */
    public final void bind(Cursor cursor) {
        username = cursor.getString(1);
        uri = cursor.getString(2);
        name = cursor.getString(3);
        available = cursor.getInt(4) != 0;
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.subtitle)).setText(username);
    }
}
