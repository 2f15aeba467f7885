/*
 * Static readers for the current row of a Cursor, by column index or by name; each by-name version
 * looks up the index and delegates to the index version.
 */
package com.spotify.mobile.android.util;

import android.database.Cursor;
import android.text.Html;

public final class CursorHelper
{
    public static boolean getBoolean(Cursor cursor, int columnIndex)
    {
        // Any nonzero integer is true, so 2 and -1 both read as true.
        return Preconditions.checkNotNull(cursor).getInt(columnIndex) != 0;
    }

    public static boolean getBooleanByName(Cursor cursor, String columnName)
    {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column does not exist.
        return getBoolean(cursor, Preconditions.checkNotNull(cursor).getColumnIndexOrThrow(Preconditions.checkNotNull(columnName)));
    }

    public static int getIntByName(Cursor cursor, String columnName)
    {
        return Preconditions.checkNotNull(cursor).getInt(cursor.getColumnIndexOrThrow(Preconditions.checkNotNull(columnName)));
    }

    public static String getStringOrDefault(Cursor cursor, int columnIndex, String defaultValue)
    {
        Preconditions.checkNotNull(cursor);
        String value = cursor.getString(columnIndex);
        // An empty string is treated like a missing value: "" with default "n/a" returns "n/a".
        if ((value == null) || (value.length() == 0)) {
            value = defaultValue;
        }
        return value;
    }

    public static String getStringOrDefaultByName(Cursor cursor, String columnName, String defaultValue)
    {
        return getStringOrDefault(cursor, Preconditions.checkNotNull(cursor).getColumnIndexOrThrow(Preconditions.checkNotNull(columnName)), defaultValue);
    }

    // Reads the column as HTML and returns its plain text.
    public static String getHtmlStringOrDefault(Cursor cursor, int columnIndex, String defaultValue)
    {
        // The default also goes through HTML parsing, so "<b>Hi</b> &amp; bye" becomes "Hi & bye"
        // whether it came from the column or the default.
        return Preconditions.checkNotNull(Html.fromHtml(getStringOrDefault(cursor, columnIndex, defaultValue))).toString();
    }
}
