/*
 * Builds the search content URIs for artists, albums and playlists, and forQuery adds the query
 * text as a filter parameter, which SpotifyProvider turns into the where clause "filter=<query>".
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * What the core finds for a query, one core path for each kind of item: the rows whose text
 * fields hold the query (the where clause filter=query).
 */
public final class SearchUris {
    public static final Uri ARTISTS = search("artists");
    public static final Uri ALBUMS = search("albums");
    public static final Uri PLAYLISTS = search("playlists");

    private SearchUris() {
    }

    /**
     * Keeps any parameters the URI already has and adds filter after them.
     */
    public static Uri forQuery(Uri results, String query) {
        return results.buildUpon().appendQueryParameter("filter", query).build();
    }

    private static Uri search(String kind) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "search/" + kind);
    }
}
