package com.spotify.mobile.android.util;

import android.content.Context;

/**
 * What the client is and may do.
 */
public class ClientInfo {
    private final Context context;

    public ClientInfo(Context context) {
        this.context = context;
    }
}
