package com.spotify.mobile.android.provider;

import android.net.Uri;

public class SpotifyProvider {
    public static final String BASE_URI = "content://com.spotify.mobile.android.provider";
    public static final Uri CONTENT_URI = Uri.parse(BASE_URI);
}
