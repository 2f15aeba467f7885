/*
 * Turns cursor rows into inbox cells. The three-argument method builds an InboxItemCell for the
 * parent, and the two-argument one casts the view back to InboxItemCell and binds the cursor's
 * current row.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.InboxItemCell;

public final class InboxAdapter extends android.support.v4.widget.a
{
    public InboxAdapter(Context context)
    {
        super(context);
    }

    @Override
    public final void a(View view, Cursor cursor)
    {
        ((InboxItemCell)view).bind(cursor);
    }

    @Override
    public final View a(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        return InboxItemCell.create(context, viewgroup);
    }
}
