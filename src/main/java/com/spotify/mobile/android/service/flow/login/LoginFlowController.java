package com.spotify.mobile.android.service.flow.login;

import com.spotify.mobile.android.service.PlaybackOptions;

/**
 * What the signup screens ask of the flow.
 */
public interface LoginFlowController {
    /**
     * Logs in the account that was just made.
     */
    void logIn(String username, String password, PlaybackOptions options);

    /**
     * The user has an account already: back to the login screen.
     */
    void goToLogin(String username);
}
