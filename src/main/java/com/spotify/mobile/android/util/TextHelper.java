/*
 * Static string checks only; the private constructor keeps the class from being instantiated.
 */
package com.spotify.mobile.android.util;

public final class TextHelper {
    private TextHelper() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
