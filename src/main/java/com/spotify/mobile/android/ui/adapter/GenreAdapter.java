package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.GenreCell;

/**
 * Every row is a GenreCell. The bind method casts the view it gets, so the create method must keep
 * returning GenreCell.
 */
public final class GenreAdapter extends android.support.v4.widget.a
{
    public GenreAdapter(Context context)
    {
        super(context);
    }

    @Override
    public final void a(View view, Cursor cursor)
    {
        ((GenreCell)view).bind(cursor);
    }

    @Override
    public final View a(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        return GenreCell.create(context, viewgroup);
    }
}
