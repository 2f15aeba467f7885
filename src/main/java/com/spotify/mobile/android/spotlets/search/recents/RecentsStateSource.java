/*
 * Lets callers ask whether any recent searches are currently stored.
 */
package com.spotify.mobile.android.spotlets.search.recents;

public interface RecentsStateSource
{
    boolean hasRecentSearches();
}
