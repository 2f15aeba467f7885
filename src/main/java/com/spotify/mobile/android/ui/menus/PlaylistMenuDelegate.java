/*
 * Fills a playlist row's context menu from the row's PlaylistCell and the screen's MenuItemSource.
 * The cell's public fields give the playlist's name, URI, owner, id and offline state. Each item
 * is added through ContextMenuHelper. Subscribe and share are always present; download, rename and
 * delete depend on the flags, the cell and the list URI given at construction.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Builds the context menu of a playlist row from its PlaylistCell, with what the screen allows.
 * A playlist can be removed only from a list that the delegate knows the URI of, and renamed only
 * when it is the user's own.
 */
public class PlaylistMenuDelegate implements View.OnCreateContextMenuListener {
    public enum CanDownload { Yes, No }

    public enum CanRemovePlaylist { Yes, No }

    /**
     * The URI of the list of playlists the row belongs to. The short constructor leaves it null,
     * which turns the delete item off whatever canRemovePlaylist says.
     */
    private final Uri playlistsUri;
    private final CanDownload canDownload;
    private final CanRemovePlaylist canRemovePlaylist;
    private final MenuItemSource source;

    public PlaylistMenuDelegate(CanDownload canDownload, CanRemovePlaylist canRemovePlaylist, MenuItemSource source) {
        this(null, canDownload, canRemovePlaylist, source);
    }

    public PlaylistMenuDelegate(Uri playlistsUri, CanDownload canDownload, CanRemovePlaylist canRemovePlaylist, MenuItemSource source) {
        this.playlistsUri = playlistsUri;
        this.canDownload = canDownload;
        this.canRemovePlaylist = canRemovePlaylist;
        this.source = source;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast requires the menu to be registered on PlaylistCell views.
        PlaylistCell playlist = (PlaylistCell) view;
        ContextMenuHelper helper = ServiceLocator.get(ContextMenuHelper.class);
        Context context = source.getContext();
        ViewUri.Verified verified = source.getVerified();
        ViewUri.SubView subView = source.getSubView();
        menu.setHeaderTitle(playlist.name);
        // Always added, with the cell's current subscribed state.
        helper.addSubscribeMenuItem(context, menu, verified, subView, playlist.uri, playlist.subscribed);
        if (canDownload == CanDownload.Yes) {
            // Downloads address the playlist's row URI from PlaylistUris rather than the bare
            // playlist URI, and carry the offline state and progress the cell holds.
            helper.addDownloadMenuItem(context, menu, verified, subView, PlaylistUris.forPlaylistRow(playlist.uri),
                    SpotifyLink.LinkType.PLAYLIST, playlist.offlineState, playlist.offlineProgress);
        }
        if (playlist.ownedBySelf) {
            helper.addRenamePlaylistMenuItem(context, menu, verified, subView, playlist.uri);
        }
        if (canRemovePlaylist == CanRemovePlaylist.Yes && playlistsUri != null) {
            // Deleting needs the list URI and the row id to find the row, and passes the screen's
            // view URI as a string; Yes with a null list URI still gives no item.
            helper.addDeletePlaylistMenuItem(context, menu, verified, subView, verified.toString(), playlistsUri, playlist.id, playlist.uri);
        }
        helper.addShareMenuItem(context, menu, verified, subView, playlist.name, playlist.owner, playlist.uri);
    }
}
