/*
 * Gathers what the search cells share. That is the screen's context and a metadata loader built on
 * its content resolver. It also holds a player state and an observable that updatePlayerState
 * refreshes in order, and the current query. highlight uses that query to bold matches in result
 * text. setQuery and updatePlayerState are package-private, so only the search package changes the
 * query and the state.
 */
package com.spotify.mobile.android.spotlets.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.search.loader.MetadataLoader;
import com.spotify.mobile.android.spotlets.search.model.SearchResult;
import com.spotify.mobile.android.util.PlayerStateObservable;
import com.spotify.mobile.android.util.ViewUri;

import java.util.Locale;

/**
 * What the search screen hands its cells: the screen's context and view, the query that the
 * results are for, the player's state and the loader of the metadata that the menus need.
 */
public final class SearchContext {
    private final Context context;
    private final MetadataLoader metadataLoader;
    private final PlayerState playerState = new PlayerState();
    private final PlayerStateObservable playerStateObservable = new PlayerStateObservable();
    /**
     * Starts empty, so highlight marks nothing before setQuery.
     */
    private String query = "";

    public SearchContext(Context context) {
        this.context = context;
        // Created once, on the content resolver of the context passed in.
        this.metadataLoader = new MetadataLoader(context.getContentResolver());
    }

    public Context getContext() {
        return context;
    }

    public ViewUri.Verified getViewUri() {
        // Always the search view, with no subview.
        return ViewUri.SEARCH;
    }

    public ViewUri.SubView getSourceInfo() {
        return ViewUri.SubView.NONE;
    }

    /**
     * Whether the cells are marked for multiple selection; the search screen selects none.
     */
    public boolean isMftEnabled() {
        return false;
    }

    public MetadataLoader getMetadataLoader() {
        return metadataLoader;
    }

    public PlayerStateObservable getPlayerStateObservable() {
        return playerStateObservable;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Takes the player's state row (of PlayerState.PROJECTION) and tells the observers.
     */
    void updatePlayerState(Cursor cursor) {
        // The state is updated before observers are told, so they read the new values.
        playerState.update(cursor);
        playerStateObservable.notifyChanged();
    }

    void setQuery(String query) {
        this.query = query;
    }

    /**
     * The item's text with each match of the query, in any case, in bold.
     */
    public CharSequence highlight(SearchResult item, String text) {
        SpannableString highlighted = new SpannableString(text);
        // Both sides are lowercased with the default locale, so matching ignores case.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        // An empty query would match at every index, and a loop advancing by zero would never end.
        if (lowerQuery.length() > 0) {
            // Each search resumes after the last match, so matches never overlap. Query "aa" in
            // "aaa" bolds only 0 to 2, and query "ab" in "Abcab" bolds 0 to 2 and 3 to 5.
            for (int i = lowerText.indexOf(lowerQuery); i >= 0; i = lowerText.indexOf(lowerQuery, i + lowerQuery.length())) {
                highlighted.setSpan(new StyleSpan(Typeface.BOLD), i, i + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return highlighted;
    }
}
