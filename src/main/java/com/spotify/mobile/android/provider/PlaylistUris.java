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
     * The tracks of a playlist, addressed by position.
     */
    public static Uri forPlaylist(String playlistUri) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "playlist/" + playlistUri);
    }
}
