/*
 * Static string helpers for formatting seconds as minutes and seconds, decoding a hex string of
 * XOR-masked UTF-16 bytes, and parsing an int with a fallback.
 */
package com.spotify.mobile.android.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class StringUtil
{
    public static String formatTime(int totalSeconds)
    {
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        final int seconds = totalSeconds % 60;
        final int minutes = totalSeconds / 60;

        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }

    public static String fromXorHex(String str)
    {
        // Two hex digits make one byte, so the length must be even.
        Assertion.assertEquals(0, str.length() % 2);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < str.length(); i += 2)
        {
            // Each pair is parsed as one byte and XORed with 0x2A, and the collected bytes are
            // then decoded as UTF-16.
            int hi = Integer.parseInt(str.substring(i, i + 2), 16) ^ 0x2A;
            bytes.write(hi);
        }
        try
        {
            return new String(bytes.toByteArray(), "UTF-16");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static int parseIntOrDefault(final String s)
    {
        // -1 is returned for any unparsable input, including null, so a literal "-1" cannot be
        // told apart from a failure.
        int result = -1;
        try
        {
            result = Integer.parseInt(s);
        }
        catch (final NumberFormatException e)
        {
            // Don't do anything, just catch it
        }

        return result;
    }
}
