/*
 * Shows genre rows: newView builds a GenreCell for the parent, and bindView casts the view back to
 * GenreCell and binds the cursor's current row.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.GenreCell;

public final class GenreAdapter extends CursorAdapter
{
    public GenreAdapter(Context context)
    {
        // Starts with no cursor and flags 0, so rows appear only once a cursor is supplied.
        super(context, null, 0);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        ((GenreCell)view).bind(cursor);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        return GenreCell.create(context, viewgroup);
    }
}
