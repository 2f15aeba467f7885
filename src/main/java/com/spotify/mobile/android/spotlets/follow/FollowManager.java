/*
 * Declares a class built from a context, with no state or methods of its own.
 */
package com.spotify.mobile.android.spotlets.follow;

import android.content.Context;

/**
 * Follows and unfollows artists and users.
 */
public class FollowManager {
    public FollowManager(Context context) {
    }
}
