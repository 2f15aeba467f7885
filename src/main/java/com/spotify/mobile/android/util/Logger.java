/*
 * Writes to Android's log under a single tag at debug, info or error level. Messages go through
 * String.format only when arguments are given, and logException logs its message unformatted.
 */
package com.spotify.mobile.android.util;

import android.util.Log;

/**
 * The app's log, written under one tag. Messages are String.format patterns.
 */
public final class Logger {
    private static final String TAG = "Client";

    private Logger() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void error(Throwable throwable, String format, Object... args) {
        Log.e(TAG, format(format, args), throwable);
    }

    public static void logException(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as is, so a plain message containing a percent sign
        // cannot make String.format throw.
        return args.length == 0 ? format : String.format(format, args);
    }
}
