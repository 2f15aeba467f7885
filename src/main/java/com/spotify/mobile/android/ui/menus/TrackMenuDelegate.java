/*
 * Fills a track row's context menu from its CellItem and the screen's MenuItemSource, adding every
 * item through the ContextMenuHelper from ServiceLocator. Flags set at construction hold back
 * browsing the album or artist and removing from the collection. Only canRemoveTrack can change
 * later, through setCanRemoveTrack, and each new menu reads its current value. Queue, add to
 * playlist, star, radio and share are always added.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.cell.CellItem;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Builds the context menu of a track row from the row's cell, a CellItem, with what the screen
 * allows. The items do their work through ContextMenuHelper. Tracks get no download item of
 * their own here; they are downloaded with their playlists and albums. A track is removed from the
 * playlist of the screen's view URI, one row of it: the row that the menu is for.
 */
public class TrackMenuDelegate implements View.OnCreateContextMenuListener {
    public enum CanBrowseAlbum { Yes, No }

    public enum CanBrowseArtist { Yes, No }

    public enum CanDownload { Yes, No }

    public enum CanRemoveFromCollection { Yes, No }

    public enum CanRemoveTrack { Yes, No }

    private final CanBrowseAlbum canBrowseAlbum;
    private final CanBrowseArtist canBrowseArtist;
    private final CanRemoveFromCollection canRemoveFromCollection;
    /**
     * Not final, because setCanRemoveTrack may change it after construction; the next menu built
     * picks up the change.
     */
    private CanRemoveTrack canRemoveTrack;
    private final MenuItemSource source;

    public TrackMenuDelegate(CanBrowseAlbum canBrowseAlbum, CanBrowseArtist canBrowseArtist, CanDownload canDownload,
                             CanRemoveFromCollection canRemoveFromCollection, CanRemoveTrack canRemoveTrack, MenuItemSource source) {
        this.canBrowseAlbum = canBrowseAlbum;
        this.canBrowseArtist = canBrowseArtist;
        this.canRemoveFromCollection = canRemoveFromCollection;
        this.canRemoveTrack = canRemoveTrack;
        this.source = source;
    }

    /**
     * For a screen that learns after its menus are made whether its tracks may be removed: a
     * playlist's, once the playlist's row tells that it is the user's own.
     */
    public final void setCanRemoveTrack(CanRemoveTrack canRemoveTrack) {
        this.canRemoveTrack = canRemoveTrack;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast requires the menu to be registered on CellItem views.
        CellItem track = (CellItem) view;
        ContextMenuHelper helper = ServiceLocator.get(ContextMenuHelper.class);
        Context context = source.getContext();
        ViewUri.Verified verified = source.getVerified();
        ViewUri.SubView subView = source.getSubView();
        menu.setHeaderTitle(track.getName());
        // Each browse item needs both its permission and a known URI; a track with no album URI
        // gets no album item even when browsing is allowed.
        if (canBrowseAlbum == CanBrowseAlbum.Yes && track.getAlbumUri() != null) {
            helper.addBrowseAlbumMenuItem(context, menu, verified, subView, track.getAlbumUri(), track.getAlbumName());
        }
        if (canBrowseArtist == CanBrowseArtist.Yes && track.getArtistUri() != null) {
            helper.addBrowseArtistMenuItem(context, menu, verified, subView, track.getArtistUri(), track.getArtistName());
        }
        helper.addQueueMenuItem(context, menu, verified, subView, track.getUri());
        helper.addToPlaylistMenuItem(context, menu, verified, subView, track.getUri());
        // Here menuInfo must be an AdapterContextMenuInfo, as a list's context menu supplies,
        // because its id is the adapter row id that the removal targets. The playlist is named by
        // the screen's view URI string.
        if (canRemoveTrack == CanRemoveTrack.Yes) {
            helper.addRemoveTrackMenuItem(context, menu, verified, subView, verified.toString(),
                    ((AdapterView.AdapterContextMenuInfo) menuInfo).id);
        }
        // A track in the collection may be taken out only where the screen allows it.
        if (!track.isInCollection() || canRemoveFromCollection == CanRemoveFromCollection.Yes) {
            helper.addToggleCollectionMenuItem(context, menu, verified, subView, track.isInCollection(), track.getUri());
        }
        // Starring gets the whole cell rather than a URI, and it is added to every track menu.
        helper.addToggleStarMenuItem(context, menu, verified, subView, track);
        helper.addRadioMenuItem(context, menu, verified, subView, track.getUri());
        helper.addShareMenuItem(context, menu, verified, subView, track.getName(), track.getArtistName(), track.getUri());
    }
}
