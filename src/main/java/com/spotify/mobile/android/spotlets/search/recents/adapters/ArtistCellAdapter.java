/*
 * Adapts artist search results to PopdownResultCell cells showing an image and a highlighted
 * title, and builds a short context menu. The constructor's CursorContextMenuAdapter loads an
 * ArtistSearchItem before the first menu opens. addContextMenuItems uses that extra only to decide
 * whether radio is offered, and sharing is always added.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.model.ArtistSearchItem;
import com.spotify.mobile.android.spotlets.search.model.SearchResults;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;
import com.spotify.mobile.android.ui.R;

public final class ArtistCellAdapter extends PopdownCellAdapter<SearchResults.Artist>
{
    public ArtistCellAdapter(SearchContext searchContext)
    {
        super(searchContext, SearchResults.Artist.class);
        // Supplies the query URI, the projection and the row-to-item conversion for the artist
        // metadata load; if the cursor has no row, null is cached instead.
        setInterceptor(new CursorContextMenuAdapter<SearchResults.Artist>(this)
        {
            protected final Uri getUri(Object item)
            {
                return ArtistSearchItem.toProviderUri((SearchResults.Artist)item);
            }

            protected final Object createItem(Object item, Cursor cursor)
            {
                return new ArtistSearchItem((SearchResults.Artist)item, cursor);
            }

            protected final String[] getProjection()
            {
                return ArtistSearchItem.projection;
            }
        });
    }

    public final void bindView(int position, View cell, Object artist, ViewGroup parent)
    {
        // Casting here means a view passed through the generic overload must be a
        // PopdownResultCell.
        bindArtist(position, (PopdownResultCell)cell, (SearchResults.Artist)artist, parent);
    }

    public final void bindView(int position, PopdownResultCell cell, Object artist, ViewGroup parent)
    {
        bindArtist(position, cell, (SearchResults.Artist)artist, parent);
    }

    protected final void addContextMenuItems(SearchContext searchContext, ContextMenu menu, Object artist, Object extra)
    {
        SearchResults.Artist artistItem = (SearchResults.Artist)artist;

        menu.clear();
        // instanceof is false for a null extra, so a failed lookup drops the radio entry while
        // sharing is still offered.
        if ((extra instanceof ArtistSearchItem) && ((ArtistSearchItem)extra).getRadioAvailable())
        {
            menuBuilder.addRadioMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), artistItem.uri);
        }

        menuBuilder.addShareMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), artistItem.name, "", artistItem.uri);
    }

    private void bindArtist(int position, PopdownResultCell cell, SearchResults.Artist artist, ViewGroup parent)
    {
        // The base binding stores the cell-to-artist mapping that the context menu listener later
        // reads.
        super.bindView(position, cell, artist, parent);
        cell.setImage(artist.image, R.drawable.bg_placeholder_artist);
        cell.setTitle(host.highlight(artist, artist.name));
    }
}
