/*
 * Specialises the track list for an album. The base class calls getTracksUri and getItemUri once
 * on creation with the "uri" argument and loads both. It hands the album's row to addOptionsItems
 * when it builds the options menu. getTitle gives only a fixed string for a screen opened without
 * a title.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;

import com.spotify.mobile.android.provider.AlbumUris;
import com.spotify.mobile.android.provider.ReleaseUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.menus.OptionsMenuItems;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * An album's tracks, under the album's name. Its options menu downloads, adds as a playlist,
 * queues and adds to the collection the album of its release row.
 */
public class AlbumFragment extends TrackListFragment {

    public static Intent createIntent(Context context, String uri, String name) {
        return MainActivity.createIntent(context, uri, name);
    }

    @Override
    final Uri getTracksUri(String uri) {
        return AlbumUris.forAlbum(uri);
    }

    @Override
    final Uri getItemUri(String uri) {
        return ReleaseUris.albumContentUri(uri);
    }

    @Override
    final void addOptionsItems(Menu menu, ViewUri.Verified viewUri, Cursor item) {
        String uri = viewUri.toString();
        // The download item gets the row's URI and the row's offline state and progress, read by
        // column name; the base class calls this only once the row exists and sits on its first
        // row.
        OptionsMenuItems.createDownloadItem(getActivity(), menu, viewUri, getItemUri(uri), SpotifyLink.LinkType.ALBUM,
                CursorHelper.getIntByName(item, "offline_state"), CursorHelper.getIntByName(item, "offline_progress"));
        OptionsMenuItems.createAddAsPlaylistItem(getActivity(), menu, viewUri, uri);
        OptionsMenuItems.createQueueItem(getActivity(), menu, viewUri, uri);
        // The collection item starts from whether the album is already in the collection.
        OptionsMenuItems.addCollectionItem(getActivity(), menu, viewUri, CursorHelper.getBooleanByName(item, "is_in_collection"), uri);
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.album_default_title);
    }
}
