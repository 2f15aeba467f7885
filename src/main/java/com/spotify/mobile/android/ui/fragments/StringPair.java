/*
 * Holds two immutable strings, readable and constructible only within this package.
 */
package com.spotify.mobile.android.ui.fragments;

public final class StringPair
{
    protected final String first;
    protected final String second;

    protected StringPair(String first, String second)
    {
        this.first = first;
        this.second = second;
    }
}
