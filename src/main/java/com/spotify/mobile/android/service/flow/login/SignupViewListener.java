/*
 * Lets a signup view report login clicks, signup clicks and errors.
 */
package com.spotify.mobile.android.service.flow.login;

public interface SignupViewListener {
    void onLoginClicked();

    void onSignupClicked();

    void onSignupError(String error);
}
