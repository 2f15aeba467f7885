/*
 * Base for the cell adapters whose rows carry a subtitle. Each view comes from
 * ResultCellView.create, wired to the context-menu listener and interceptor shared from
 * AbstractSearchCellAdapter.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.view.ResultCellView;

/**
 * Creates ResultCellView views, the rows with a subtitle, wired to the shared context-menu
 * listener and interceptor.
 */
public abstract class ResultCellAdapter <D> extends AbstractSearchCellAdapter
{
    public ResultCellAdapter(SearchContext host, Class<D> dataClass)
    {
        super(host, ResultCellView.class, dataClass);
    }

    public final View createView(ViewGroup parent)
    {
        // The interceptor is set after creation, since the factory takes only the listener.
        ResultCellView cell = ResultCellView.create(parent.getContext(), contextMenuListener);
        cell.setContextMenuInterceptor(interceptor);
        return cell;
    }
}
