/*
 * Stores one Facebook access token under a fixed key in a private preference file, used between
 * open and close. getToken returns null while closed, and saveToken needs the store opened first.
 */
package com.spotify.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Facebook access token of the login, so a later login opens the Facebook session with
 * it instead of asking the user again.
 */
public final class SessionTokenStore {
    private static final String KEY_TOKEN = "token";

    private final Context context;
    private SharedPreferences preferences;

    public SessionTokenStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Until this runs, preferences is null and saveToken would throw NullPointerException.
     */
    public void open() {
        preferences = context.getSharedPreferences("facebook_token", Context.MODE_PRIVATE);
    }

    public void close() {
        // After this, getToken returns null until open is called again.
        preferences = null;
    }

    public void saveToken(String token) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Null when no token is kept, or while the store is closed.
     */
    public String getToken() {
        return preferences == null ? null : preferences.getString(KEY_TOKEN, null);
    }
}
