/*
 * Holds the fixed title and message of the generic error notification as English constants.
 */
package com.spotify.mobile.android.util;

/**
 * The texts of the generic error notification.
 */
public final class NotificationStrings {
    public static final String TITLE = "Something went wrong";
    public static final String MESSAGE = "Open the app to see more.";

    private NotificationStrings() {
    }
}
