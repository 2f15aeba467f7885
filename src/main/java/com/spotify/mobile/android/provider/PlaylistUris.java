/*
 * Builds provider URIs for the user's playlist list, a single playlist row, and a playlist's
 * tracks; the list can be narrowed with offline and filter query parameters.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The user's playlists, and the tracks of each playlist.
 */
public final class PlaylistUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "playlists");

    private PlaylistUris() {
    }

    /**
     * The playlist's own row among the user's playlists.
     */
    public static Uri forPlaylistRow(String playlistUri) {
        // The row is picked by a uri query parameter on the list URI rather than by a path, so it
        // goes through the same list query.
        return CONTENT_URI.buildUpon().appendQueryParameter("uri", playlistUri).build();
    }

    /**
     * The tracks of a playlist, each row addressed by its id.
     */
    public static Uri forPlaylist(String playlistUri) {
        // Unlike the list, the tracks live under "playlist/" (singular), with the uri in the path
        // as given.
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "playlist/" + playlistUri);
    }

    public static Uri forFilter(Metadata.PlaylistFilter filter) {
        // An empty text adds no filter parameter.
        return forFilter(filter, "");
    }

    /**
     * The user's playlists that the filter keeps: those kept offline (the rows' offline field 1),
     * those not kept offline (0), or all; a non-empty text keeps those with a field that holds it.
     */
    public static Uri forFilter(Metadata.PlaylistFilter filter, String text) {
        // e.g. OFFLINE_ONLY with the text "rock" gives .../playlists?offline=1&filter=rock, while
        // ALL with a null or empty text gives the bare list URI.
        Uri.Builder uri = CONTENT_URI.buildUpon();
        if (filter != Metadata.PlaylistFilter.ALL) {
            uri.appendQueryParameter("offline", filter == Metadata.PlaylistFilter.OFFLINE_ONLY ? "1" : "0");
        }
        if (text != null && text.length() > 0) {
            uri.appendQueryParameter("filter", text);
        }
        return uri.build();
    }
}
