/*
 * Builds the provider URIs of the browse lists from section ids.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The browse screens' lists, each under the core path "browse/<section id>": the rows of the
 * overview, the sections (genres) and each section's items.
 */
public final class BrowseUris {
    /**
     * The list of sections is itself a section, the one with id "genres"; it is built when the
     * class loads.
     */
    public static final Uri SECTIONS = forSection("genres");

    private BrowseUris() {
    }

    public static Uri forSection(String id) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "browse/" + id);
    }
}
