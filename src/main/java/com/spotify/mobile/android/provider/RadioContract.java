/*
 * Builds the provider URIs of the radio's station lists, one constant for each list.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The radio's lists of stations, each under a core path of its own: the station that plays (one
 * row), the user's stations and the stations the app recommends.
 */
public final class RadioContract {
    public static final Uri PLAYING_STATION = radio("playing_station");
    public static final Uri YOUR_STATIONS = radio("your_stations");
    public static final Uri RECOMMENDED_STATIONS = radio("recommended_stations");

    private RadioContract() {
    }

    /**
     * Each list is "radio/<name>" under the provider's content URI; the three constants are built
     * when the class loads.
     */
    private static Uri radio(String list) {
        return Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "radio/" + list);
    }
}
