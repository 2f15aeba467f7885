/*
 * Adapts playlist search results to ResultCellView cells and builds playlist context menus. The
 * constructor wires a CursorContextMenuAdapter that loads PlaylistMetadata. The instance
 * addContextMenuItems forwards to a public static version, which PlaylistRowAdapter also calls
 * with its own metadata cache. Which entries appear depends on the metadata: subscribe and share
 * always, download only for subscribed playlists, and radio and owner toggles only when metadata
 * exists.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.model.PlaylistMetadata;
import com.spotify.mobile.android.spotlets.search.model.SearchResults;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;
import com.spotify.mobile.android.spotlets.search.view.ResultCellView;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.SpotifyLink;

public final class PlaylistCellAdapter extends ResultCellAdapter
{
    public PlaylistCellAdapter(SearchContext searchContext)
    {
        super(searchContext, SearchResults.Playlist.class);
        // Supplies the provider URI, projection and cursor-row conversion for the playlist
        // metadata load.
        setInterceptor(new CursorContextMenuAdapter<SearchResults.Playlist>(this)
        {

            protected final Uri getUri(Object playlist)
            {
                return PlaylistMetadata.toProviderUri((SearchResults.Playlist)playlist);
            }

            protected final Object createItem(Object playlist, Cursor cursor)
            {
                return new PlaylistMetadata((SearchResults.Playlist)playlist, cursor);
            }

            protected final String[] getProjection()
            {
                return PlaylistMetadata.projection;
            }
        });
    }

    public final void bindView(int position, View cell, Object playlist, ViewGroup parent)
    {
        bindPlaylist(position, (ResultCellView)cell, (SearchResults.Playlist)playlist, parent);
    }

    public final void bindView(int position, PopdownResultCell cell, Object playlist, ViewGroup parent)
    {
        bindPlaylist(position, (ResultCellView)cell, (SearchResults.Playlist)playlist, parent);
    }

    protected final void addContextMenuItems(SearchContext searchContext, ContextMenu menu, Object playlist, Object extra)
    {
        // The cast gives the argument the more specific static type, so overload resolution picks
        // the static method instead of recursing into this one.
        addContextMenuItems(searchContext, menu, (SearchResults.Playlist)playlist, extra);
    }

    private void bindPlaylist(int position, ResultCellView cell, SearchResults.Playlist playlist, ViewGroup parent)
    {
        super.bindView(position, cell, playlist, parent);
        cell.setTitle(host.highlight(playlist, playlist.name));
        // A null count clears the subtitle instead of leaving text from an earlier bind. Otherwise
        // getQuantityString picks the plural form for the count and formats the count into it.
        if (playlist.followersCount != null)
        {
            cell.setSubtitle(cell.getResources().getQuantityString(R.plurals.browse_playlist_followers, playlist.followersCount.intValue(), new Object[] {playlist.followersCount}));
        }
        else
        {
            cell.setSubtitle(null);
        }

        cell.setImage(playlist.image, R.drawable.bg_placeholder_playlist);
    }

    /**
     * Public and static so other adapters can build the same menu. If extra is null or of another
     * type, metadata stays null and only subscribe (as not subscribed) and share are added.
     */
    public static void addContextMenuItems(SearchContext searchContext, ContextMenu menu, SearchResults.Playlist playlist, Object extra)
    {
        PlaylistMetadata metadata = null;

        menu.clear();
        if (extra instanceof PlaylistMetadata)
        {
            metadata = (PlaylistMetadata)extra;
        }

        menuBuilder.addSubscribeMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), playlist.getUri(), metadata != null && metadata.isSubscribed());
        // Download needs metadata that reports a subscription, and it takes its link, offline
        // state and sync progress from that metadata.
        if (metadata != null && metadata.isSubscribed())
        {
            menuBuilder.addDownloadMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), metadata.getLink(), SpotifyLink.LinkType.PLAYLIST, metadata.getOfflineState(), metadata.getSyncProgress());
        }

        menuBuilder.addShareMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), playlist.name, searchContext.getContext().getString(R.string.share_by_artist_or_owner, playlist.author), playlist.uri);
        // Radio and ownership entries need metadata, so nothing past share is added without it.
        if (metadata == null)
        {
            return;
        }

        if (metadata.isRadioAvailable())
        {
            menuBuilder.addRadioMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), playlist.uri);
        }

        // Only a self-owned playlist gets the collaborative and published toggles, each seeded
        // with its current value.
        if (metadata.isOwnedBySelf())
        {
            menuBuilder.addToggleCollaborativeMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), playlist.uri, metadata.isCollaborative());
            menuBuilder.addTogglePublishedMenuItem(searchContext.getContext(), menu, searchContext.getViewUri(), searchContext.getSourceInfo(), playlist.uri, metadata.isPublished());
        }
    }
}
