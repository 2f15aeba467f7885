/*
 * Reads a TextView's text as a String and returns an empty string instead of null when the view or
 * its text is null.
 */
package com.spotify.mobile.android.util;

import android.widget.TextView;

public final class TextViewUtil
{
    public static String getText(TextView textView)
    {
        if (textView == null)
        {
            return "";
        }

        CharSequence charSequence = textView.getText();
        if (charSequence == null)
        {
            return "";
        }

        return charSequence.toString();
    }
}
