/*
 * Holds the provider URI of the device list.
 */
package com.spotify.mobile.android.provider;

import android.net.Uri;

/**
 * The devices that the core sees for this user, this one among them; the columns are those of
 * DeviceCell.PROJECTION.
 */
public final class DeviceContract {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "devices");

    private DeviceContract() {
    }
}
