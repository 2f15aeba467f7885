/*
 * Static helper that delegates to TextUtils.htmlEncode, which writes <, >, & and both quote
 * characters as entities.
 */
package com.spotify.mobile.android.util.html;

import android.text.TextUtils;

public final class HtmlUtils {
    private HtmlUtils() {
    }

    /**
     * The text with HTML's special characters written as entities, so that markup around it reads
     * it as plain text.
     */
    public static String escape(String text) {
        return TextUtils.htmlEncode(text);
    }
}
