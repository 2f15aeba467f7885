/*
 * Wraps a regex that a view URI is checked against; verify asserts that the whole string matches,
 * not just part of it, then wraps it in ViewUri.Verified, and toString returns the regex source.
 */
package com.spotify.mobile.android.util;

import java.util.regex.Pattern;

public final class UriPattern
{
    private final Pattern pattern;

    public UriPattern(Pattern pattern)
    {
        this.pattern = pattern;
    }

    public final ViewUri.Verified verify(String uri)
    {
        Assertion.assertTrue(pattern.matcher(uri).matches(), "Uri " + uri + " did not match pattern " + pattern.pattern());

        return new ViewUri.Verified(uri);
    }

    @Override
    public final String toString()
    {
        return pattern.pattern();
    }
}
