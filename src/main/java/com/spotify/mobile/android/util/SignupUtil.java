/*
 * Checks a birth date against the signup age limits, measured from the current time in the default
 * time zone, and answers OK, TOO_YOUNG or BAD_AGE.
 */
package com.spotify.mobile.android.util;

import java.util.Calendar;

/**
 * Rules for the signup form.
 */
public final class SignupUtil {
    /** The youngest age that may sign up. */
    static final int MINIMUM_AGE = 13;
    /** Older than this the date is taken for a typing slip. */
    static final int MAXIMUM_AGE = 120;

    public enum AgeVerification {
        OK, TOO_YOUNG, BAD_AGE
    }

    private SignupUtil() {
    }

    /**
     * A birth date in the future or more than MAXIMUM_AGE years ago is BAD_AGE; one less than
     * MINIMUM_AGE years ago is TOO_YOUNG.
     */
    public static AgeVerification verifyAge(long birthDateMillis) {
        // Read once, so all three checks use the same instant.
        Calendar now = Calendar.getInstance();
        if (birthDateMillis > now.getTimeInMillis()) {
            return AgeVerification.BAD_AGE;
        }
        // Cloned because add changes a calendar in place, and now is still needed for the next
        // bound.
        Calendar oldest = (Calendar) now.clone();
        oldest.add(Calendar.YEAR, -MAXIMUM_AGE);
        // A date before the same instant MAXIMUM_AGE years back counts as a typing slip.
        if (birthDateMillis < oldest.getTimeInMillis()) {
            return AgeVerification.BAD_AGE;
        }
        Calendar youngest = (Calendar) now.clone();
        youngest.add(Calendar.YEAR, -MINIMUM_AGE);
        // Someone whose thirteenth birthday is tomorrow is TOO_YOUNG. One born today thirteen
        // years ago at an earlier hour is OK.
        if (birthDateMillis > youngest.getTimeInMillis()) {
            return AgeVerification.TOO_YOUNG;
        }
        return AgeVerification.OK;
    }
}
