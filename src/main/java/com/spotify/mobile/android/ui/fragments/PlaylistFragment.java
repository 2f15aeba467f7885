package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;

/**
 * A playlist's tracks, under the playlist's name where the opener knows it.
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
    public final String getTitle(Context context) {
        return context.getString(R.string.playlist_default_title);
    }
}
