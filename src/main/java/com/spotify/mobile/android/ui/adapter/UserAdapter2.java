/*
 * Shows users through CellCursorAdapter: newView builds a UserCell for the parent using the
 * inherited context, and bindView casts the view back to UserCell and binds the cursor's current
 * row.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.UserCell;

public final class UserAdapter2 extends CellCursorAdapter
{
    public UserAdapter2(Context context, int i, CellClickListener clickListener)
    {
        super(context, i, clickListener);
    }

    @Override
    public final View newView(ViewGroup viewgroup)
    {
        return UserCell.create(context, viewgroup);
    }

    @Override
    public final void bindView(View view, Cursor cursor)
    {
        ((UserCell)view).bind(cursor);
    }
}
