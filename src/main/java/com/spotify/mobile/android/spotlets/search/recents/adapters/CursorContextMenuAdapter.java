/*
 * Connects the cell adapters' context-menu interceptor to the host's metadata loader. handle
 * starts a query built from the subclass's getUri and getProjection, and the callback stores the
 * result in dataExtras before reopening the menu. Because the store comes before showContextMenu,
 * the interceptor's containsKey check succeeds on the second pass and the menu opens instead of
 * triggering another load.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.database.Cursor;
import android.net.Uri;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.spotlets.search.loader.CursorCallback;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.util.ClientEvent;

/**
 * Loads one cursor row of metadata for an item before its menu opens, caching the result in the
 * adapter's dataExtras.
 */
public abstract class CursorContextMenuAdapter<D> implements ContextMenuHandler<D, Object>
{
    final AbstractSearchCellAdapter adapter;

    public CursorContextMenuAdapter(AbstractSearchCellAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final Object handle(D item, PopdownResultCell cell, PopdownResultCell.ContextMenuInterceptor.ContextMenuType contextMenuType)
    {
        adapter.host.getMetadataLoader().load(getUri(item), getProjection(), new CursorCallback()
        {
            public void onCursorLoaded(Cursor cursor)
            {
                Object extra;
                // A null cursor, or one with no rows, caches null, which still marks the item as
                // loaded.
                if (cursor == null || !cursor.moveToFirst())
                {
                    extra = null;
                }

                else
                {
                    extra = createItem(item, cursor);
                }
                adapter.dataExtras.put(item, extra);
                showContextMenu(cell, contextMenuType);
            }
        });
        // Always null; the real outcome is delivered later through the callback.
        return null;
    }

    public final void showContextMenu(PopdownResultCell cell, PopdownResultCell.ContextMenuInterceptor.ContextMenuType contextMenuType)
    {
        switch (contextMenuType)
        {
            // Only FLOATING menus are logged as presented and reopened; for any other type the
            // extra is cached and nothing is shown.
            case FLOATING:
                ServiceLocator.get(ActionLogger.class).logEvent(adapter.host.getContext(), adapter.host.getViewUri(), adapter.host.getSourceInfo(), new ClientEvent(ClientEvent.Event.PRESENTED, ClientEvent.SubEvent.CONTEXT_MENU));
                cell.openContextMenu();
                break;
            default:
                break;
        }
    }

    protected abstract Uri getUri(Object item);

    protected abstract Object createItem(Object item, Cursor cursor);

    protected abstract String[] getProjection();
}
