/*
 * Base for adapters whose cells are PopdownResultCell. createView builds each cell with the shared
 * contextMenuListener and the interceptor current at that moment. bindView casts its loose
 * arguments before the base binding stores the cell-to-item mapping.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;

public abstract class PopdownCellAdapter <D> extends AbstractSearchCellAdapter
{
    public PopdownCellAdapter(SearchContext host, Class<D> dataClass)
    {
        super(host, PopdownResultCell.class, dataClass);
    }

    public final View createView(ViewGroup parent)
    {
        PopdownResultCell cell = PopdownResultCell.create(parent.getContext(), contextMenuListener);
        cell.setContextMenuInterceptor(interceptor);
        return cell;
    }

    public void bindView(int position, View cell, Object data, ViewGroup parent)
    {
        super.bindView(position, (PopdownResultCell)cell, (D)data, parent);
    }
}
