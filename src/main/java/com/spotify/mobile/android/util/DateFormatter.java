/*
 * Formats a calendar's instant as a four-digit year, month and day with dashes, in that calendar's
 * own time zone.
 */
package com.spotify.mobile.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the web services take them: year-month-day.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(Calendar calendar) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state. Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Without this the device's default zone would pick the day, which can differ from the
        // calendar's.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
