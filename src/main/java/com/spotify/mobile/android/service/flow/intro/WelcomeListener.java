/*
 * Actions IntroWelcomeFragment reports to its host, plus the opt-in value it reads.
 */
package com.spotify.mobile.android.service.flow.intro;

public interface WelcomeListener {
    void onLoginExisting();

    void onFacebookLogin();

    void onContinue();

    void onDecline();

    void onBack();

    boolean isOptedIn();

    void onOptInToggled();
}
