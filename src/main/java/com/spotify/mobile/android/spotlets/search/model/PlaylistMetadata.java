/*
 * Reads one playlist's row from the user's playlists into immutable fields, kept beside the search
 * result it belongs to. The constructor takes a cursor already positioned on a row and reads each
 * value by column name, so the order of projection does not matter to it. Only the columns it
 * names need to be present. The link is derived from the result rather than read from the row.
 */
package com.spotify.mobile.android.spotlets.search.model;

import android.database.Cursor;
import android.net.Uri;

import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.util.CursorHelper;

/**
 * A playlist result paired with its row among the user's playlists, which a playlist has once it
 * is subscribed to or the user's own.
 */
public final class PlaylistMetadata extends SearchItemBase<SearchResults.Playlist> {

    /**
     * Columns requested for the playlist row; every name the constructor reads must appear here,
     * or it would look up a column the cursor lacks.
     */
    public static final String[] projection = new String[]{
        "uri",
        "is_subscribed",
        "offline_state",
        "offline_progress",
        "is_radio_available",
        "is_owned_by_self",
        "collaborative",
        "published",
    };

    private final Uri link;
    private final boolean subscribed;
    private final int offlineState;
    private final int syncProgress;
    private final boolean radioAvailable;
    private final boolean ownedBySelf;
    private final boolean collaborative;
    private final boolean published;

    public PlaylistMetadata(SearchResults.Playlist playlist, Cursor c) {
        // The base is given the name of the uri column, which projection lists first.
        super(playlist, c, "uri");
        // Derived from the search result's uri, not read from the cursor.
        this.link = toProviderUri(playlist);
        this.subscribed = CursorHelper.getBooleanByName(c, "is_subscribed");
        this.offlineState = CursorHelper.getIntByName(c, "offline_state");
        // The offline_progress column is kept as the sync progress and returned unchanged by
        // getSyncProgress.
        this.syncProgress = CursorHelper.getIntByName(c, "offline_progress");
        this.radioAvailable = CursorHelper.getBooleanByName(c, "is_radio_available");
        this.ownedBySelf = CursorHelper.getBooleanByName(c, "is_owned_by_self");
        this.collaborative = CursorHelper.getBooleanByName(c, "collaborative");
        this.published = CursorHelper.getBooleanByName(c, "published");
    }

    /**
     * The playlist's row among the user's playlists; a playlist that is not there has none.
     */
    public static Uri toProviderUri(SearchResults.Playlist playlist) {
        return PlaylistUris.forPlaylistRow(playlist.uri);
    }

    /**
     * The playlist's row, whose offline state a download changes.
     */
    public Uri getLink() {
        return link;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public int getOfflineState() {
        return offlineState;
    }

    public int getSyncProgress() {
        return syncProgress;
    }

    public boolean isRadioAvailable() {
        return radioAvailable;
    }

    public boolean isOwnedBySelf() {
        return ownedBySelf;
    }

    public boolean isCollaborative() {
        return collaborative;
    }

    public boolean isPublished() {
        return published;
    }
}
