package com.spotify.mobile.android.service;

import android.content.Context;
import android.content.Intent;

/* Temporary: the data-path branch brings the real service. */
public class SpotifyService {
    public static Intent createIntent(Context context, String action) {
        return new Intent(action).setClass(context, SpotifyService.class);
    }

    public static Intent createPlayIntent(Context context, String path, int index, boolean shuffle) {
        return createIntent(context, "play").putExtra("path", path).putExtra("index", index).putExtra("shuffle", shuffle);
    }

    public static Intent createQueueTrackIntent(Context context, String path) {
        return createIntent(context, "queue").putExtra("path", path);
    }
}
