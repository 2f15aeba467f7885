/*
 * Turns an item uri into the uri of the radio station seeded from it, by inserting ":station:"
 * after the first colon.
 */
package com.spotify.mobile.android.provider;

/**
 * Radio stations are named by the item they are seeded from.
 */
public final class StationUris {
    private static final String STATION = ":station:";

    private StationUris() {
    }

    /**
     * The station seeded from an item uri; a station uri is returned as it is.
     */
    public static String fromUri(String uri) {
        if (uri.contains(STATION)) {
            return uri;
        }
        // The uri must hold a colon. For "a:b:c" the result is "a:station:b:c"; with no colon,
        // indexOf gives -1 and substring throws.
        int scheme = uri.indexOf(':');
        return uri.substring(0, scheme) + STATION + uri.substring(scheme + 1);
    }
}
