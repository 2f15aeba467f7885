/*
 * Receives the login screen's clicks and the email-signup flag.
 */
package com.spotify.mobile.android.service.flow.login;

public interface EmailSignupListener {
    void onEmailSignupClicked();

    void onEmailSignupToggled(boolean enabled);
}
