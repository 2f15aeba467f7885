/*
 * Shows one artist's page and keeps it told which track is playing. onCreateView reads the "uri"
 * argument, makes a view tracker and a page view for it, and starts two loaders. One loads the
 * artist model, which is bound into the page once; the other is a cursor over the player state,
 * which gives the page a new ArtistPresenter on every load. onResume and onPause start and stop
 * the tracked view time, and initListView is given this fragment, whose onCreateContextMenu fills
 * the row menus.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModelLoader;
import com.spotify.mobile.android.spotlets.artist.navigation.ArtistNavigator;
import com.spotify.mobile.android.spotlets.artist.presenter.ArtistPresenter;
import com.spotify.mobile.android.spotlets.artist.view.page.ArtistPageViewFactory;
import com.spotify.mobile.android.spotlets.artist.view.page.BaseArtistPageView;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.FragmentHost;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

/**
 * The artist page of the artist URI in the arguments: the page view that ArtistPageViewFactory
 * makes for the screen, on the artist's model from the provider, told of the track that plays.
 */
public class ArtistFragment extends Fragment implements View.OnCreateContextMenuListener {
    BaseArtistPageView pageView;
    /**
     * Reset to false in every onCreateView, so a recreated view, with its new page view, binds the
     * model again even if the loader hands back the same model.
     */
    boolean bound;
    private ViewTimeTracker viewTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String uri = getArguments().getString("uri");
        viewTracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.ARTIST.verify(uri));
        pageView = ArtistPageViewFactory.create(getActivity(), new ArtistNavigator(uri));
        pageView.initListView(this);
        bound = false;
        // initLoader reuses a loader that survived a view re-creation and delivers its last result
        // again, which is why bound starts false.
        getLoaderManager().initLoader(R.id.loader_artist_model, null, modelCallbacks);
        getLoaderManager().initLoader(R.id.loader_artist_player_state, null, playerStateCallbacks);
        return pageView.getContainerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with leave in onPause, so time spent paused is not tracked.
        viewTracker.enter();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewTracker.leave();
    }

    /**
     * A row's menu: a cell that builds its own has filled the menu by now, the others are asked.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // menuInfo is cast to AdapterContextMenuInfo, so only menus raised from an AdapterView's
        // rows are handled.
        View target = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        if (menu.size() == 0 && target instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener) target).onCreateContextMenu(menu, target, menuInfo);
        }
    }

    private final LoaderManager.LoaderCallbacks<ArtistModel> modelCallbacks = new LoaderManager.LoaderCallbacks<ArtistModel>() {
        @Override
        public Loader<ArtistModel> onCreateLoader(int id, Bundle args) {
            return new ArtistModelLoader(getActivity(), getArguments().getString("uri"));
        }

        /**
         * The page binds its model once: the header and sections stay for the page's life.
         */
        @Override
        public void onLoadFinished(Loader<ArtistModel> loader, ArtistModel model) {
            if (!bound) {
                pageView.bindModel(model);
                // A model without a name leaves the host's title unchanged; the host activity must
                // implement FragmentHost.
                if (model.info.name != null) {
                    ((FragmentHost) getActivity()).setTitle(ArtistFragment.this, model.info.name);
                }
                bound = true;
            }
        }

        @Override
        public void onLoaderReset(Loader<ArtistModel> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<Cursor> playerStateCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), PlayerStateContract.CONTENT_URI, PlayerState.PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A fresh PlayerState and ArtistPresenter are made for every cursor delivered, so each
            // change the CursorLoader sees in the player state replaces the page's presenter.
            PlayerState playerState = new PlayerState();
            playerState.update(cursor);
            pageView.setPresenter(new ArtistPresenter(playerState));
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };
}
