/*
 * Builds the provider URI of one artist; ProviderUris hangs the artist's lists under it.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * An artist's own row, under the core path "artist/<artist uri>".
 */
public final class ArtistContentUris {

    private ArtistContentUris() {
    }

    public static Uri getArtistUri(String artistUri) {
        // The artist uri goes into the path as given, after "artist/".
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "artist/" + artistUri);
    }
}
