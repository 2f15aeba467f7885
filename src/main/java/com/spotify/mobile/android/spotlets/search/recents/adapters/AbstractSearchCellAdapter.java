/*
 * Binds search result items into cells and builds each cell's context menu from the item plus an
 * optional cached extra. bindView records which item a cell shows, and the shared
 * contextMenuListener reads that mapping back when a menu is created. An interceptor installed
 * through setInterceptor can hold the menu back until a handler has filled dataExtras. Both maps
 * have weak keys, so recycled cells and dropped items leave them without explicit removal.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.spotlets.common.adapter.CellAdapter;
import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.menus.ContextMenuHelper;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class AbstractSearchCellAdapter <V extends PopdownResultCell,D> implements CellAdapter<V, D>
{
    /**
     * Resolved once in the static block through ServiceLocator and shared by every subclass for
     * adding menu entries.
     */
    protected static final ContextMenuHelper menuBuilder;
    /**
     * Only its identity matters: bindView checks whether the cell's tag is null, never what it
     * holds.
     */
    protected static final Object markerTag;
    final SearchContext host;
    /**
     * cellData maps a cell to its bound item. dataExtras maps an item to its loaded extra, which
     * may be null, so having a key is what marks an item as loaded.
     */
    final Map<View, D> cellData;
    final Map<D, Object> dataExtras;
    final View.OnCreateContextMenuListener contextMenuListener;
    /**
     * PopdownCellAdapter.createView reads this, so setInterceptor must run before cells are
     * created, as the subclass constructors do.
     */
    PopdownResultCell.ContextMenuInterceptor interceptor;
    private final Class<V> cellClass;
    private final Class<D> dataClass;

    public AbstractSearchCellAdapter(SearchContext host, Class<V> cellClass, Class<D> dataClass)
    {
        cellData = new WeakHashMap<View, D>();
        dataExtras = new WeakHashMap<D, Object>();
        contextMenuListener = new View.OnCreateContextMenuListener()
        {
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                D data = cellData.get(view);
                addContextMenuItems(host, menu, data, dataExtras.get(data));
            }
        };
        this.host = host;
        this.cellClass = cellClass;
        this.dataClass = dataClass;
    }

    protected final <T> void setInterceptor(ContextMenuHandler<? super D, T> contextMenuHandler)
    {
        if (contextMenuHandler == null)
        {
            interceptor = null;
            return;
        }

        if (CursorContextMenuAdapter.class.isAssignableFrom(contextMenuHandler.getClass()))
        {
            // Loads the extra metadata first; the menu is shown once it is cached
            interceptor = new PopdownResultCell.ContextMenuInterceptor()
            {
                public boolean interceptContextMenu(PopdownResultCell cell, PopdownResultCell.ContextMenuInterceptor.ContextMenuType contextMenuType)
                {
                    D data = cellData.get(cell);
                    // containsKey is used rather than get because a load that found no row stores
                    // null and must still count as loaded. Returning false lets the menu open with
                    // whatever is cached.
                    if (dataExtras.containsKey(data))
                    {
                        return false;
                    }

                    // Returning true holds the menu back; the handler's load callback reopens it
                    // once the extra is stored.
                    contextMenuHandler.handle(data, cell, contextMenuType);
                    return true;
                }
            };
        }
        else
        {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    public final Class<V> getViewClass()
    {
        return cellClass;
    }

    public final Class<D> getItemClass()
    {
        return dataClass;
    }

    /**
     * Empty by default; bindView calls it only when the mft tag state flips.
     */
    protected void onSelectionChanged(V cell, boolean selected)
    {

    }

    public void bindView(int position, V cell, D data, ViewGroup parent)
    {
        cellData.put(cell, data);
        boolean multiSelectEnabled = host.isMftEnabled();
        boolean previouslySelected = cell.getTag(R.id.view_tag_cosmos_search_mft) != null;
        // XOR is true only when the stored tag disagrees with host.isMftEnabled(). For example, no
        // tag with mft enabled gives true, so the tag becomes markerTag and
        // onSelectionChanged(cell, true) fires once; later binds in the same state skip this
        // block.
        if (previouslySelected ^ multiSelectEnabled)
        {
            cell.setTag(R.id.view_tag_cosmos_search_mft, multiSelectEnabled ? markerTag : null);
            onSelectionChanged(cell, multiSelectEnabled);
        }
    }

    protected abstract void addContextMenuItems(SearchContext searchContext, ContextMenu menu, D data, Object extra);

    static
    {
        menuBuilder = ServiceLocator.get(ContextMenuHelper.class);
        markerTag = new Object();
    }
}
