/*
 * Builds provider URIs for an artist's lists by appending a list name to the artist's own URI from
 * ArtistContentUris.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * An artist's lists, each a core path under the artist's own: "artist/<artist uri>/<list>".
 */
public final class ProviderUris {

    private ProviderUris() {
    }

    /**
     * What playing the artist plays: its top tracks.
     */
    public static Uri contentUriFor(String artistUri) {
        // The same URI as getTopTracksUri, so playing an artist and showing its top tracks read
        // one list.
        return getTopTracksUri(artistUri);
    }

    public static Uri getTopTracksUri(String artistUri) {
        return list(artistUri, "top_tracks");
    }

    /**
     * The artist's releases of every type; the album_type field tells them apart.
     */
    public static Uri getAlbumsUri(String artistUri) {
        return list(artistUri, "albums");
    }

    public static Uri getRelatedArtistsUri(String artistUri) {
        return list(artistUri, "related");
    }

    public static Uri getPortraitsUri(String artistUri) {
        return list(artistUri, "portraits");
    }

    public static Uri getConcertsUri(String artistUri) {
        return list(artistUri, "concerts");
    }

    private static Uri list(String artistUri, String list) {
        // e.g. the artist uri a and the list top_tracks give CONTENT_URI/artist/a/top_tracks.
        return Uri.withAppendedPath(ArtistContentUris.getArtistUri(artistUri), list);
    }
}
