/*
 * Puts a list of fixed header views in front of another ListAdapter's rows. Positions below the
 * header count map to headers. Higher positions are shifted down by that count and forwarded, so
 * with 2 headers position 5 reaches wrapped position 3. A DataSetObserver registered on the
 * wrapped adapter relays its changes, and adding a header also notifies listeners.
 */
package com.spotify.mobile.android.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.google.common.base.Preconditions;

import java.util.ArrayList;

public final class HeaderListAdapter extends BaseAdapter
{

    private ListAdapter adapter;
    private DataSetObserver observer;
    private ArrayList<View> headers;
    /**
     * Parallel to headers: entry i tells whether header i can be selected, and both lists grow
     * only together in addHeader.
     */
    private ArrayList<Boolean> headerSelectable;

    public HeaderListAdapter(ListAdapter listadapter)
    {
        observer = new DataSetObserver() {

            @Override
            public final void onChanged()
            {
                notifyDataSetChanged();
            }

            @Override
            public final void onInvalidated()
            {
                notifyDataSetInvalidated();
            }
        };
        headers = new ArrayList<View>();
        headerSelectable = new ArrayList<Boolean>();
        adapter = listadapter;
        adapter.registerDataSetObserver(observer);
    }

    public HeaderListAdapter(View view, ListAdapter listadapter)
    {
        this(listadapter);
        addHeader(view, false);
    }

    public final boolean isHeader(int i)
    {
        boolean flag;
        if (i < headers.size())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final int getAdapterPosition(int i)
    {
        // Returns -1 for header positions, so callers must check before using the result as a
        // wrapped position.
        int j = headers.size();
        if (i < j)
        {
            return -1;
        } else
        {
            return i - j;
        }
    }

    public final void addHeader(View view)
    {
        addHeader(view, false);
    }

    public final void addHeader(View view, boolean selectable)
    {
        Preconditions.checkNotNull(view);
        headers.add(view);
        headerSelectable.add(Boolean.valueOf(selectable));
        // Notifies because every wrapped row moves down by one position.
        notifyDataSetChanged();
    }

    @Override
    public final boolean isEnabled(int i)
    {
        boolean flag;
        int j;
        j = headers.size();
        if (i < j)
        {
            return headerSelectable.get(i).booleanValue();
        }
        flag = adapter.isEnabled(i - j);
        return flag;
    }

    @Override
    public final int getCount()
    {
        return headers.size() + adapter.getCount();
    }

    @Override
    public final Object getItem(int i)
    {
        int j = headers.size();
        if (i < j)
        {
            // Headers carry no data item, so they report a null item here and a -1 id below.
            return null;
        } else
        {
            return adapter.getItem(i - j);
        }
    }

    @Override
    public final long getItemId(int i)
    {
        int j = headers.size();
        if (i < j)
        {
            return -1L;
        } else
        {
            return adapter.getItemId(i - j);
        }
    }

    @Override
    public final int getItemViewType(int i)
    {
        int j = headers.size();
        if (i < j)
        {
            // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle header views
            // into other rows.
            return -1;
        } else
        {
            return adapter.getItemViewType(i - j);
        }
    }

    @Override
    public final int getViewTypeCount()
    {
        return 1 + adapter.getViewTypeCount();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        int j = headers.size();
        if (i < j)
        {
            // The stored header view is returned as is, and the convert view is ignored.
            return headers.get(i);
        } else
        {
            return adapter.getView(i - j, view, viewgroup);
        }
    }
}
