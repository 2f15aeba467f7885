/*
 * Keeps the now-playing view in step with one row from the player state provider. A CursorLoader
 * started in onCreate delivers each new row to onLoadFinished, which fills title, artist and the
 * play/pause label, records paused and picks the station page. The buttons never change the view
 * themselves; they call PlaybackActions, and the view changes only when the next state row
 * arrives. showPage owns shownPage and the pages container, replacing a page only when the state
 * yields a different one, and an ad page clears itself through onAdResumed.
 */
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.page.player.AdPausedListener;
import com.spotify.mobile.android.ui.page.player.AdPausedPage;
import com.spotify.mobile.android.ui.page.player.DonePage;
import com.spotify.mobile.android.ui.page.player.ImprovingPage;
import com.spotify.mobile.android.ui.page.player.LikedListPage;
import com.spotify.mobile.android.ui.page.player.PlayerStatePage;
import com.spotify.mobile.android.ui.page.player.ProgressPage;
import com.spotify.mobile.android.ui.page.player.SkipsLeftPage;
import com.spotify.mobile.android.ui.page.player.SuggestedSongPage;
import com.spotify.mobile.android.ui.page.player.TextPage;

/**
 * The now-playing screen that the navigation stack shows over the other screens: the track that
 * the player plays, with its artist, and the controls, which go to the player. It follows the
 * player's state as the core reports it; while a station plays, a page below the track tells the
 * station's state.
 */
public class PlayerFragment extends Fragment implements AdPausedListener {
    /**
     * Order matters: onLoadFinished and stationPage read these columns by index, 0 through 7.
     */
    private static final String[] STATE_PROJECTION = {"track_uri", "track_name", "track_artist", "paused",
            "is_radio", "skips_left", "radio_state", "radio_text"};

    private final PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
    private TextView title;
    private TextView subtitle;
    private Button playPause;
    private FrameLayout pages;
    private PlayerStatePage shownPage;
    /**
     * Starts true, so the button resumes until the first state row says otherwise; stationPage
     * also reads it for the ad case.
     */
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
            // A missing or empty result leaves the previous track and page on screen.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            title.setText(cursor.isNull(1) ? cursor.getString(0) : cursor.getString(1));
            subtitle.setText(cursor.getString(2));
            // Set before stationPage runs, because the ad case depends on the new value.
            paused = cursor.getInt(3) != 0;
            playPause.setText(paused ? R.string.player_play : R.string.player_pause);
            // Column 4 is is_radio: zero clears any page, anything else picks the station's page.
            showPage(cursor.getInt(4) == 0 ? null : stationPage(cursor));
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed loader id lets a recreated fragment reattach to the existing loader and receive
        // its last row again.
        getLoaderManager().initLoader(R.id.loader_player_state, null, stateCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        playPause = (Button) view.findViewById(R.id.button_play_pause);
        pages = (FrameLayout) view.findViewById(R.id.player_state_pages);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the last reported state, not the label; the label changes only once
                // the core reports the new state.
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

    /**
     * The page for the station's state: the state that the playing track has, an ad's pause page
     * while an ad is paused, and else the skips left, where the station counts them.
     */
    private PlayerStatePage stationPage(Cursor cursor) {
        // Column 6 is radio_state and column 7 radio_text; the text is used only by the progress
        // and text pages.
        String state = cursor.getString(6);
        String text = cursor.getString(7);
        if ("done".equals(state)) {
            return new DonePage(getActivity(), pages);
        } else if ("improving".equals(state)) {
            return new ImprovingPage(getActivity(), pages);
        } else if ("suggested song".equals(state)) {
            return new SuggestedSongPage(getActivity(), pages);
        } else if ("liked".equals(state)) {
            return new LikedListPage(getActivity(), pages);
        } else if ("progress".equals(state)) {
            return new ProgressPage(getActivity(), pages, text);
        } else if ("text".equals(state)) {
            return new TextPage(getActivity(), pages, text);
        } else if ("ad".equals(state) && paused) {
            return new AdPausedPage(getActivity(), pages, this);
        }
        // A null skips_left means the station keeps no count and no page shows. Example: state
        // "ad", paused false, skips_left 3 gives a SkipsLeftPage of 3.
        return cursor.isNull(5) ? null : new SkipsLeftPage(getActivity(), pages, cursor.getInt(5));
    }

    /**
     * A page equal to the one shown leaves it in place.
     */
    private void showPage(PlayerStatePage page) {
        // Two nulls count as equal, so a non-radio track with nothing shown returns at once.
        if (page == null ? shownPage == null : page.equals(shownPage)) {
            return;
        }
        // The container holds at most one page view at a time.
        pages.removeAllViews();
        if (page != null) {
            pages.addView(page.getView());
        }
        shownPage = page;
    }

    @Override
    public void onAdResumed(AdPausedPage page) {
        // Clears the ad page at once, without waiting for the next state row, which may bring a
        // page back.
        showPage(null);
    }
}
