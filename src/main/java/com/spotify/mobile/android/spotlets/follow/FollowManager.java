package com.spotify.mobile.android.spotlets.follow;

import android.content.Context;

/**
 * Follows and unfollows artists and users.
 */
public class FollowManager {
    private final Context context;

    public FollowManager(Context context) {
        this.context = context;
    }
}
