package com.spotify.mobile.android.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;

/**
 * The now-playing screen that the navigation stack shows over the other screens: the track that
 * the player plays, named by its row in the list it plays from, and the controls, which go to the
 * player. It follows the player's state as the core reports it.
 */
public class PlayerFragment extends Fragment {
    private static final String[] STATE_PROJECTION = {"context_uri", "track_uri", "paused"};
    private static final String[] TRACK_PROJECTION = {"name", "artist"};

    private final PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
    private TextView title;
    private TextView subtitle;
    private Button playPause;
    String contextUri;
    String trackUri;
    boolean paused = true;

    private final LoaderManager.LoaderCallbacks<Cursor> stateCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), PlayerStateContract.CONTENT_URI, STATE_PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            paused = cursor.getInt(2) != 0;
            playPause.setText(paused ? R.string.player_play : R.string.player_pause);
            if (!TextUtils.equals(contextUri, cursor.getString(0)) || !TextUtils.equals(trackUri, cursor.getString(1))) {
                contextUri = cursor.getString(0);
                trackUri = cursor.getString(1);
                title.setText(trackUri);
                subtitle.setText(null);
                if (contextUri != null && trackUri != null) {
                    getLoaderManager().restartLoader(R.id.loader_player_track, null, trackCallbacks);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * The playing track's row in its context; a queued track from elsewhere has none, and shows
     * by its uri.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> trackCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, contextUri),
                    TRACK_PROJECTION, "uri=?", new String[] {trackUri}, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.moveToFirst()) {
                title.setText(cursor.getString(0));
                subtitle.setText(cursor.getString(1));
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(R.id.loader_player_state, null, stateCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        playPause = (Button) view.findViewById(R.id.button_play_pause);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused) {
                    actions.resume(getActivity());
                } else {
                    actions.pause(getActivity());
                }
            }
        });
        view.findViewById(R.id.button_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.playPrevious(getActivity());
            }
        });
        view.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.playNext(getActivity());
            }
        });
        return view;
    }
}
