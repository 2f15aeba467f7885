/*
 * Lets the uri of any search result be read without knowing its kind.
 */
package com.spotify.mobile.android.spotlets.search.model;

/**
 * One item that a search found, named by its uri.
 */
public interface SearchResult {
    String getUri();
}
