/*
 * Builds the provider URIs of the start page's lists, one constant for each list.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The start page's lists, each under a core path of its own: what the app recommends, what the
 * user's friends play, and what is popular in the user's region.
 */
public final class HomeUris {
    public static final Uri RECOMMENDED_ALBUMS = home("recommended_albums");
    public static final Uri FRIENDS_PLAYLISTS = home("friends_playlists");
    public static final Uri FRIENDS_TRACKS = home("friends_tracks");
    public static final Uri RECOMMENDED_FRIENDS = home("recommended_friends");
    public static final Uri REGION_PLAYLISTS = home("region_playlists");
    public static final Uri REGION_TRACKS = home("region_tracks");

    private HomeUris() {
    }

    /**
     * Each list is "home/<name>" under the provider's content URI; all six are built when the
     * class loads.
     */
    private static Uri home(String list) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "home/" + list);
    }
}
