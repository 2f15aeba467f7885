package com.spotify.mobile.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;

/**
 * The now-playing screen that the navigation stack shows over the other screens: the track that
 * the player plays, with its artist, and the controls, which go to the player. It follows the
 * player's state as the core reports it.
 */
public class PlayerFragment extends Fragment {
    private static final String[] STATE_PROJECTION = {"track_uri", "track_name", "track_artist", "paused"};

    private final PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
    private TextView title;
    private TextView subtitle;
    private Button playPause;
    boolean paused = true;

    /**
     * A track that the core knows no name of shows by its uri.
     */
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
            title.setText(cursor.isNull(1) ? cursor.getString(0) : cursor.getString(1));
            subtitle.setText(cursor.getString(2));
            paused = cursor.getInt(3) != 0;
            playPause.setText(paused ? R.string.player_play : R.string.player_pause);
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
