/*
 * Callback that receives the new topmost title as a string.
 */
package com.spotify.mobile.android.ui;

public abstract interface TitleListener
{
    public abstract void onTitleChanged(String s);
}
