/*
 * Turns library edits into content resolver calls on the core's provider. The flags starred,
 * is_subscribed, collaborative, published and is_in_collection go through setFlag, which updates
 * the rows matching the item's uri. Other edits address one place by content uri or row id:
 * download state, inbox seen, playlist rows and queue items. Adding to or removing from the
 * collection takes two writes: first the section for the item's kind, chosen by collectionSection,
 * then the is_in_collection flag.
 */
package com.spotify.mobile.android.ui.actions;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.provider.InboxContract;
import com.spotify.mobile.android.provider.Metadata;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Changes to the user's library, made in the core through the app's provider. A change to an
 * item is an update of its rows, wherever they are, by uri.
 */
public class LibraryActions {

    /**
     * Unlike the flag setters, this takes a content uri and updates that uri directly, with no
     * selection. It only records the wanted offline state, WAITING or NONE.
     */
    public final void setDownloaded(Context context, Uri uri, boolean downloaded) {
        ContentValues values = new ContentValues();
        values.put("offline_state", downloaded ? Metadata.OfflineSync.WAITING : Metadata.OfflineSync.NONE);
        context.getContentResolver().update(uri, values, null, null);
    }

    public final void setSubscribed(Context context, String uri, boolean subscribed) {
        setFlag(context, uri, "is_subscribed", subscribed);
    }

    public final void setStarred(Context context, String uri, boolean starred) {
        setFlag(context, uri, "starred", starred);
    }

    public final void setCollaborative(Context context, String uri, boolean collaborative) {
        setFlag(context, uri, "collaborative", collaborative);
    }

    public final void setPublished(Context context, String uri, boolean published) {
        setFlag(context, uri, "published", published);
    }

    public final void setSeen(Context context, long inboxItemId, boolean seen) {
        ContentValues values = new ContentValues();
        // The seen flag is stored as 1 or 0 on the inbox row with that id.
        values.put("seen", seen ? 1 : 0);
        context.getContentResolver().update(ContentUris.withAppendedId(InboxContract.CONTENT_URI, inboxItemId), values, null, null);
    }

    /**
     * The album becomes a new playlist of the user's.
     */
    public final void addAsPlaylist(Context context, String albumUri) {
        ContentValues values = new ContentValues();
        values.put("uri", albumUri);
        context.getContentResolver().insert(PlaylistUris.CONTENT_URI, values);
    }

    /**
     * Removes one row of a playlist, by its row id, and not the other copies of its track.
     */
    public final void removeTrack(Context context, String playlistUri, long rowId) {
        // The row id is appended to the playlist's own content uri, so the delete names a single
        // row.
        context.getContentResolver().delete(ContentUris.withAppendedId(PlaylistUris.forPlaylist(playlistUri), rowId), null, null);
    }

    public final void removeFromQueue(Context context, long queueItemId) {
        context.getContentResolver().delete(ContentUris.withAppendedId(PlayerStateContract.QUEUE_URI, queueItemId), null, null);
    }

    public final void addToCollection(Context context, ViewUri.Verified viewUri, String uri) {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        // First the item goes into the section for its kind, so a track uri goes into the tracks
        // section. Then the rows with that uri get is_in_collection set to 1.
        context.getContentResolver().insert(collectionSection(uri), values);
        setFlag(context, uri, "is_in_collection", true);
    }

    public final void removeFromCollection(Context context, ViewUri.Verified viewUri, String uri) {
        // The item's uri is appended as a path segment under its kind's section to name the entry
        // to delete, and the flag is cleared afterwards.
        context.getContentResolver().delete(Uri.withAppendedPath(collectionSection(uri), uri), null, null);
        setFlag(context, uri, "is_in_collection", false);
    }

    /**
     * Collection items are kept in one section per kind.
     */
    private static Uri collectionSection(String uri) {
        // SpotifyLink parses the uri's type. Any type other than track, album or artist falls to
        // the playlists section, not only playlists.
        switch (new SpotifyLink(uri).getLinkType()) {
            case TRACK:
                return CollectionUris.getTracksUri();
            case ALBUM:
                return CollectionUris.getAlbumsUri("");
            case ARTIST:
                return CollectionUris.getArtistsUri("");
            default:
                return CollectionUris.getPlaylistsUri();
        }
    }

    /**
     * Stores the boolean as 1 or 0 and updates the provider's root uri with the selection uri=?.
     * It is not tied to one table's uri; the provider is left to find the rows whose uri matches.
     */
    private static void setFlag(Context context, String uri, String column, boolean value) {
        ContentValues values = new ContentValues();
        values.put(column, value ? 1 : 0);
        context.getContentResolver().update(SpotifyProvider.CONTENT_URI, values, "uri=?", new String[] {uri});
    }
}
