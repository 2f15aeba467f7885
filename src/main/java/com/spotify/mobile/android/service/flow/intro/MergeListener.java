/*
 * Callbacks MergeAccountFragment sends to its host: back presses and login attempts.
 */
package com.spotify.mobile.android.service.flow.intro;

public interface MergeListener {
    void onBack();

    void onLogin(String username, String password);
}
