package com.spotify.mobile.android.ui.menus;

/**
 * Lets an artist menu reach its context and view URI, like every menu source.
 */
public abstract class MenuArtistSource extends MenuItemSource {
}
