/*
 * Package-private, so only classes in the login package implement or call it.
 */
package com.spotify.mobile.android.service.flow.login;

/**
 * The outcomes of LoginValidator's checks of a signup field; each check reports one of them.
 */
interface LoginFlowCallbacks {
    void onBadAge();

    void onTooYoung();

    void onAgeValid();

    void onEmailEmpty();

    void onEmailValid();

    void onInputTooShort();

    void onInputValid();

    void onUsernameEmpty();
}
