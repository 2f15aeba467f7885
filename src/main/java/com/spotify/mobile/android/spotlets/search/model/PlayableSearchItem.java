package com.spotify.mobile.android.spotlets.search.model;

/**
 * Marker interface for search results.
 */
public interface PlayableSearchItem extends SearchResult {
}
