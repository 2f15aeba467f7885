/*
 * Builds provider URIs for the collection and its lists by appending a list name to the collection
 * URI; for albums and artists it adds an optional filter query parameter.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The lists of the user's collection. Each kind of item has a section of its own, the core path
 * under the collection that LibraryActions adds to and removes from; the collection itself answers
 * with the items of all its lists. Recently added and current favorites are lists that the core
 * keeps of the collection's items.
 */
public final class CollectionUris {

    private CollectionUris() {
    }

    /**
     * The collection's own URI, with no list name appended.
     */
    public static Uri getCollectionUri() {
        return CollectionContract.CONTENT_URI;
    }

    public static Uri getTracksUri() {
        return list("tracks");
    }

    public static Uri getPlaylistsUri() {
        return list("playlists");
    }

    /**
     * A non-empty filter keeps the albums with a text that contains it.
     */
    public static Uri getAlbumsUri(String filter) {
        // The filter must not be null, since filtered calls length on it; an empty string adds no
        // parameter.
        return filtered(list("albums"), filter);
    }

    /**
     * A non-empty filter keeps the artists with a text that contains it.
     */
    public static Uri getArtistsUri(String filter) {
        return filtered(list("artists"), filter);
    }

    public static Uri getRecentlyAddedUri() {
        return list("recently_added");
    }

    public static Uri getCurrentFavoritesUri() {
        return list("current_favorites");
    }

    private static Uri list(String name) {
        return Uri.withAppendedPath(CollectionContract.CONTENT_URI, name);
    }

    private static Uri filtered(Uri uri, String filter) {
        // e.g. the filter "abc" gives .../collection/albums?filter=abc; the builder encodes the
        // value.
        return filter.length() == 0 ? uri : uri.buildUpon().appendQueryParameter("filter", filter).build();
    }
}
