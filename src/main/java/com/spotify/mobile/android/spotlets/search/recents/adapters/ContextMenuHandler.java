/*
 * Receives a cell's context-menu request for data of type D and returns a result of type T.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;

public interface ContextMenuHandler <D,T>
{
    public abstract T handle(D data, PopdownResultCell cell, PopdownResultCell.ContextMenuInterceptor.ContextMenuType contextMenuType);
}
