/*
 * Fills an album row's context menu when Android asks for it. It reads the row's CellItem and the
 * screen's MenuItemSource and adds each item through the shared ContextMenuHelper. The flags given
 * at construction decide which optional items appear, while queueing, adding as a playlist, radio
 * and sharing are always added. Every item gets the same context, verified view URI and subview
 * from the source.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.cell.CellItem;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Builds the context menu of an album row from the row's cell, a CellItem whose uri and name are
 * the album's, with what the screen allows. Downloads are offered by the album's own screen.
 */
public class AlbumMenuDelegate implements View.OnCreateContextMenuListener {
    public enum CanBrowseArtist { Yes, No }

    public enum CanRemoveFromCollection { Yes, No }

    public enum CanDownload { Yes, No }

    private final CanBrowseArtist canBrowseArtist;
    private final CanRemoveFromCollection canRemoveFromCollection;
    private final MenuItemSource source;

    public AlbumMenuDelegate(CanBrowseArtist canBrowseArtist, CanRemoveFromCollection canRemoveFromCollection, CanDownload canDownload,
                             MenuItemSource source) {
        this.canBrowseArtist = canBrowseArtist;
        this.canRemoveFromCollection = canRemoveFromCollection;
        this.source = source;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast requires the menu to be registered on CellItem views; any other view makes it
        // throw ClassCastException.
        CellItem album = (CellItem) view;
        // The helper is looked up from ServiceLocator each time a menu is built, not held in a
        // field.
        ContextMenuHelper helper = ServiceLocator.get(ContextMenuHelper.class);
        Context context = source.getContext();
        ViewUri.Verified verified = source.getVerified();
        ViewUri.SubView subView = source.getSubView();
        menu.setHeaderTitle(album.getName());
        // Browsing the artist needs both the permission and a known artist URI; an album with no
        // artist URI gets no such item.
        if (canBrowseArtist == CanBrowseArtist.Yes && album.getArtistUri() != null) {
            helper.addBrowseArtistMenuItem(context, menu, verified, subView, album.getArtistUri(), album.getArtistName());
        }
        helper.addQueueMenuItem(context, menu, verified, subView, album.getUri());
        helper.addAddAsPlaylistMenuItem(context, menu, verified, subView, album.getUri());
        // Adding to the collection is always offered, but removing is offered only when allowed.
        // An album in the collection with No gets no toggle item; with Yes it gets a toggle that
        // removes it.
        if (!album.isInCollection() || canRemoveFromCollection == CanRemoveFromCollection.Yes) {
            helper.addToggleCollectionMenuItem(context, menu, verified, subView, album.isInCollection(), album.getUri());
        }
        helper.addRadioMenuItem(context, menu, verified, subView, album.getUri());
        helper.addShareMenuItem(context, menu, verified, subView, album.getName(), album.getArtistName(), album.getUri());
    }
}
