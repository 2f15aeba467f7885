/*
 * Specialises the track list for a playlist. The base class loads the playlist's tracks and its
 * row among the user's playlists from the URIs returned here. It calls addOptionsItems with that
 * row when the options menu is built. getTitle gives a fixed string rather than the playlist's
 * name.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;

import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.menus.OptionsMenuItems;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * A playlist's tracks, under the playlist's name where the opener knows it. Its options menu
 * follows and downloads the playlist of its row among the user's playlists; the user's own
 * playlist is also renamed, made collaborative and published there.
 */
public class PlaylistFragment extends TrackListFragment {

    public static Intent createIntent(Context context, String uri) {
        return MainActivity.createIntent(context, uri);
    }

    @Override
    final Uri getTracksUri(String uri) {
        return PlaylistUris.forPlaylist(uri);
    }

    @Override
    final Uri getItemUri(String uri) {
        return PlaylistUris.forPlaylistRow(uri);
    }

    @Override
    final void addOptionsItems(Menu menu, ViewUri.Verified viewUri, Cursor item) {
        String uri = viewUri.toString();
        // The follow and download items always appear, each reading its current state by column
        // name from the row, which is already on its first row.
        OptionsMenuItems.createSubscribeItem(getActivity(), menu, viewUri, uri, CursorHelper.getBooleanByName(item, "is_subscribed"));
        OptionsMenuItems.createDownloadItem(getActivity(), menu, viewUri, getItemUri(uri), SpotifyLink.LinkType.PLAYLIST,
                CursorHelper.getIntByName(item, "offline_state"), CursorHelper.getIntByName(item, "offline_progress"));
        // Rename, collaborative and publish appear only for a playlist the user owns; the base
        // class reads the same flag to allow removing tracks.
        if (CursorHelper.getBooleanByName(item, "is_owned_by_self")) {
            OptionsMenuItems.createRenamePlaylistItem(getActivity(), menu, viewUri, uri);
            OptionsMenuItems.createCollaborativeItem(getActivity(), menu, viewUri, uri, CursorHelper.getBooleanByName(item, "collaborative"));
            OptionsMenuItems.createPublishItem(getActivity(), menu, viewUri, uri, CursorHelper.getBooleanByName(item, "published"));
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.playlist_default_title);
    }
}
