/*
 * Adapts album search results to ResultCellView cells and builds their context menus. The
 * constructor installs a CursorContextMenuAdapter that loads an AlbumSearchItem for the album
 * before the first menu opens. addContextMenuItems reads that extra to decide which entries
 * appear, while the add-as-playlist and share entries appear even without it. Both bindView
 * overloads cast their arguments and funnel into bindAlbum, which runs the base binding before
 * filling image and text.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.model.AlbumSearchItem;
import com.spotify.mobile.android.spotlets.search.model.SearchResults;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;
import com.spotify.mobile.android.spotlets.search.view.ResultCellView;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.util.Logger;

public final class AlbumCellAdapter extends ResultCellAdapter
{
    public AlbumCellAdapter(SearchContext searchContext)
    {
        super(searchContext, SearchResults.Album.class);
        // The three callbacks tell the loader which provider URI to query for this album, which
        // columns to read, and how to turn the first cursor row into the cached extra.
        setInterceptor(new CursorContextMenuAdapter<SearchResults.Album>(this)
        {
            protected final Uri getUri(Object item)
            {
                return AlbumSearchItem.toProviderUri((SearchResults.Album)item);
            }

            protected final Object createItem(Object item, Cursor cursor)
            {
                return new AlbumSearchItem((SearchResults.Album)item, cursor);
            }

            protected final String[] getProjection()
            {
                return AlbumSearchItem.projection;
            }
        });
    }

    public final void bindView(int position, View cell, Object album, ViewGroup parent)
    {
        // The cast means any view passed here must be a ResultCellView, or a ClassCastException is
        // thrown.
        bindAlbum(position, (ResultCellView)cell, (SearchResults.Album)album, parent);
    }

    public final void bindView(int position, PopdownResultCell cell, Object album, ViewGroup parent)
    {
        bindAlbum(position, (ResultCellView)cell, (SearchResults.Album)album, parent);
    }

    protected final void addContextMenuItems(SearchContext searchContext, ContextMenu menu, Object album, Object extra)
    {
        AlbumSearchItem metadata = null;
        SearchResults.Album albumItem = (SearchResults.Album)album;
        // Clearing first means the menu holds only the entries added below, whatever it held
        // before.
        menu.clear();
        if (extra instanceof AlbumSearchItem)
        {
            metadata = (AlbumSearchItem)extra;
        }

        // A missing or differently typed extra, as when the lookup found no row, is logged but
        // does not abort the menu; it shrinks to the unconditional entries.
        if (metadata == null)
        {
            Logger.error("could not get extra metadata for track %s", albumItem.uri);
        }

        if (metadata != null)
        {
            // The collection toggle needs both the metadata and the enabled feature toggle, and it
            // is seeded with the album's current in-collection state.
            if (FeatureToggles.collection.isEnabled())
            {
                menuBuilder.addToggleCollectionMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), metadata.getInCollection(), albumItem.uri);
            }

            // Artist browsing is offered only when the metadata marks the artist browsable, and it
            // targets the album's main artist.
            if (metadata.getArtistBrowsable())
            {
                menuBuilder.addBrowseArtistMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), albumItem.mainArtist().uri, albumItem.artists());
            }
        }

        // Added whether or not metadata exists, so an album whose lookup failed still gets this
        // entry and the share entry.
        menuBuilder.addAddAsPlaylistMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), albumItem.uri);
        if (metadata != null)
        {
            // Radio and add-to-playlist each depend on their own metadata flag.
            if (metadata.getRadioAvailable())
            {
                menuBuilder.addRadioMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), albumItem.uri);
            }

            if (metadata.getQueueable())
            {
                menuBuilder.addToPlaylistMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), albumItem.uri);
            }
        }

        menuBuilder.addShareMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), albumItem.name, searchContext.getContext().getString(R.string.share_by_artist_or_owner, albumItem.artists()), albumItem.uri);
    }

    private void bindAlbum(int position, ResultCellView cell, SearchResults.Album album, ViewGroup parent)
    {
        // The base binding runs first so cellData and the mft tag are current before the content
        // changes.
        super.bindView(position, cell, album, parent);
        cell.setImage(album.image, R.drawable.bg_placeholder_album);
        // host.highlight receives the album along with each text, so title and artist subtitle are
        // highlighted separately.
        cell.setTitle(host.highlight(album, album.name));
        cell.setSubtitle(host.highlight(album, album.artists()));
    }
}
