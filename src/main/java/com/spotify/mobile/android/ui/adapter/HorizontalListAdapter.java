/*
 * Shows a horizontal list view as at most one row: the count is 1 when that view's adapter has any
 * items and 0 otherwise, so the row disappears when the list is empty.
 */
package com.spotify.mobile.android.ui.adapter;

import com.devsmart.android.ui.HorizontalListView;

public final class HorizontalListAdapter extends ListAdapterWrapper
{
    public HorizontalListAdapter(HorizontalListView horizontallistview)
    {
        super(horizontallistview);
    }

    @Override
    public final int getCount()
    {
        if (((HorizontalListView)view).getAdapter().getCount() > 0)
        {
            return 1;
        } else
        {
            return 0;
        }
    }

    @Override
    public final boolean isEmpty()
    {
        return getCount() == 0;
    }
}
