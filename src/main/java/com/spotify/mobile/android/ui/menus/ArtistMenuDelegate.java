/*
 * Fills an artist row's context menu from its CellItem and the screen's MenuItemSource, adding
 * each item through ContextMenuHelper. Unlike the album and track delegates it has no flags that
 * hide items: radio, the collection toggle and share are always added.
 */
package com.spotify.mobile.android.ui.menus;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.cell.CellItem;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Builds the context menu of an artist row from the row's cell, a CellItem whose uri and name are
 * the artist's: radio, the collection and sharing. No screen offers an artist download.
 */
public class ArtistMenuDelegate implements View.OnCreateContextMenuListener {
    public enum CanDownload { Yes, No }

    private final MenuItemSource source;

    public ArtistMenuDelegate(CanDownload canDownload, MenuItemSource source) {
        this.source = source;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        CellItem artist = (CellItem) view;
        ContextMenuHelper helper = ServiceLocator.get(ContextMenuHelper.class);
        Context context = source.getContext();
        ViewUri.Verified verified = source.getVerified();
        ViewUri.SubView subView = source.getSubView();
        menu.setHeaderTitle(artist.getName());
        helper.addRadioMenuItem(context, menu, verified, subView, artist.getUri());
        // The toggle is offered whether or not the artist is in the collection, so removal is
        // never held back here.
        helper.addToggleCollectionMenuItem(context, menu, verified, subView, artist.isInCollection(), artist.getUri());
        // An empty string stands where the other delegates pass an artist name, since the artist
        // is the item itself.
        helper.addShareMenuItem(context, menu, verified, subView, artist.getName(), "", artist.getUri());
    }
}
