/*
 * Checks signup input and reports each outcome by calling one LoginFlowCallbacks method, instead
 * of returning a value. Emails only need to be non-empty. Passwords need at least four characters.
 * Usernames must be non-empty and at least four characters. SignupUtil.verifyAge grades
 * birthdates.
 */
package com.spotify.mobile.android.service.flow.login;

import android.text.TextUtils;

import com.spotify.mobile.android.util.Preconditions;
import com.spotify.mobile.android.util.SignupUtil;

import java.util.Calendar;

final class LoginValidator {
    private LoginFlowCallbacks callbacks;

    public LoginValidator(LoginFlowCallbacks callbacks) {
        super();
        this.callbacks = callbacks;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isTooShort(String text) {
        // Example: "abc" has length 3 and is too short, while "abcd" passes; a null argument
        // throws NullPointerException.
        return text.length() < 4;
    }

    public final void checkBirthdate(Calendar birthdate) {
        Preconditions.checkNotNull(birthdate);
        SignupUtil.AgeVerification verification = SignupUtil.verifyAge(birthdate.getTimeInMillis());
        switch(verification) {
            case BAD_AGE: {
                this.callbacks.onBadAge();
                return;
            }
            case TOO_YOUNG: {
                this.callbacks.onTooYoung();
                return;
            }
            // Any verdict other than BAD_AGE or TOO_YOUNG counts as valid.
            default: {
                this.callbacks.onAgeValid();
                return;
            }
        }
    }

    public final void checkEmail(String email) {
        if(!LoginValidator.isNotEmpty(email)) {
            this.callbacks.onEmailEmpty();
            return;
        }

        this.callbacks.onEmailValid();
    }

    public final void checkPassword(String password) {
        if(LoginValidator.isTooShort(password)) {
            this.callbacks.onInputTooShort();
            return;
        }

        this.callbacks.onInputValid();
    }

    public final void checkUsername(String username) {
        if(!LoginValidator.isNotEmpty(username)) {
            this.callbacks.onUsernameEmpty();
            return;
        }

        // Emptiness is checked first, so an empty name reports onUsernameEmpty rather than
        // onInputTooShort.
        if(LoginValidator.isTooShort(username)) {
            this.callbacks.onInputTooShort();
            return;
        }

        this.callbacks.onInputValid();
    }
}
