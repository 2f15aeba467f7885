package com.spotify.mobile.android.ui.actionbar;

/**
 * Receives edits and submissions from ActionBarCompat's search field, with "" in place of null
 * text. ActionBarCompat ignores the submit result.
 */
public interface SearchListener {
    /** Called to report a query is changed */
    void onQueryChanged(String queryString);
    /** Called to report that a query has been submitted */
    boolean onQuerySubmitted(String queryString);
}
