/*
 * Receives the try-for-free screen's two click events.
 */
package com.spotify.mobile.android.service.flow.login;

public interface TryForFreeListener {
    void onFacebookClicked();

    void onSignUpClicked();
}
