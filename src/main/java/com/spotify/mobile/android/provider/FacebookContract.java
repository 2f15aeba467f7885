/*
 * Holds the provider URI of the account settings row.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The core's account settings row: the Facebook link (facebook_connected), the access point (ap)
 * and offline_mode.
 */
public final class FacebookContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "facebook");

    private FacebookContract() {
    }
}
