package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.spotify.mobile.android.provider.AlbumUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;

/**
 * An album's tracks, under the album's name.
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
    public final String getTitle(Context context) {
        return context.getString(R.string.album_default_title);
    }
}
