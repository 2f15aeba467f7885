/*
 * Runs the search screen from the action bar's search field. Each non-empty query restarts three
 * result loaders, and the loader ids double as section ids. Their callbacks refill the shared
 * SearchResults and the matching cell adapter, then refresh that section of the sectioned adapter.
 * An empty query swaps in the recent-searches adapter instead. A fourth loader follows the player
 * state and passes it to the SearchContext that every cell adapter shares. onCreateView builds the
 * context and adapters, so it must run before any query or loader result arrives, since the
 * callbacks and onQueryChanged use them directly.
 */
package com.spotify.mobile.android.spotlets.search;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.SearchUris;
import com.spotify.mobile.android.spotlets.common.adapter.CellListAdapter;
import com.spotify.mobile.android.spotlets.search.model.SearchResults;
import com.spotify.mobile.android.spotlets.search.recents.RecentSearchesController;
import com.spotify.mobile.android.spotlets.search.recents.adapters.AlbumCellAdapter;
import com.spotify.mobile.android.spotlets.search.recents.adapters.ArtistCellAdapter;
import com.spotify.mobile.android.spotlets.search.recents.adapters.PlaylistClickListener;
import com.spotify.mobile.android.spotlets.search.recents.adapters.PlaylistRowAdapter;
import com.spotify.mobile.android.spotlets.search.recents.rows.PlaylistRow;
import com.spotify.mobile.android.spotlets.search.view.PopdownResultCell;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actionbar.ActionBarActivity;
import com.spotify.mobile.android.ui.actionbar.SearchListener;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.fragments.TitledFragment;

/**
 * The search screen: the action bar's search field over what the core finds for the query typed,
 * artists, albums and playlist cards. While the field is empty it lists the recent searches; a
 * submitted query joins them.
 */
public class SearchFragment extends ListFragment implements TitledFragment, SearchListener, PlaylistClickListener {
    /**
     * Playlist cards per row; through PlaylistRow.rows, five playlists become rows of 2, 2 and 1.
     */
    private static final int PLAYLIST_COLUMNS = 2;
    /**
     * Bundle key under which onQueryChanged hands the trimmed query to onCreateLoader.
     */
    private static final String QUERY = "query";

    private SearchContext searchContext;
    private RecentSearchesController recents;
    /**
     * Final and created with the fragment, so the result objects it holds stay reachable for as
     * long as the fragment lives; each finished loader replaces only its own list in it.
     */
    private final SearchResults searchResults = new SearchResults();
    private SectionedAdapter results;
    private CellListAdapter artists;
    private CellListAdapter albums;
    private CellListAdapter playlists;
    /**
     * The trimmed current query, starting empty; onResume puts it back into the search field after
     * a pause.
     */
    private String query = "";

    /**
     * One callback object serves all three result loaders: the loader id picks the content uri and
     * projection, and any id other than artists or albums falls through to playlists.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> resultsCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // args is the bundle given to restartLoader, which onQueryChanged always fills with
            // the query.
            String typed = args.getString(QUERY);
            if (id == R.id.loader_search_artists) {
                return new CursorLoader(getActivity(), SearchUris.forQuery(SearchUris.ARTISTS, typed),
                        SearchResults.ARTIST_PROJECTION, null, null, null);
            }
            if (id == R.id.loader_search_albums) {
                return new CursorLoader(getActivity(), SearchUris.forQuery(SearchUris.ALBUMS, typed),
                        SearchResults.ALBUM_PROJECTION, null, null, null);
            }
            return new CursorLoader(getActivity(), SearchUris.forQuery(SearchUris.PLAYLISTS, typed),
                    SearchResults.PLAYLIST_PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The id decides which list the cursor replaces, and the same id then names the
            // section to refresh, because the sections were registered under the loader ids.
            int id = loader.getId();
            if (id == R.id.loader_search_artists) {
                artists.setItems(searchResults.setArtists(cursor));
            } else if (id == R.id.loader_search_albums) {
                albums.setItems(searchResults.setAlbums(cursor));
            } else {
                // Playlists are regrouped into rows of two cards before the adapter sees them, so
                // this adapter's items are PlaylistRow objects, not playlists.
                playlists.setItems(PlaylistRow.rows(searchResults.setPlaylists(cursor), PLAYLIST_COLUMNS));
            }
            results.refreshSection(id);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Callbacks for the single player-state loader; each new cursor goes to the shared search
     * context that all cell adapters were built with.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> playerStateCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), PlayerStateContract.CONTENT_URI,
                    PlayerState.PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            searchContext.updatePlayerState(cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the returned view is attached by the fragment
        // machinery.
        View view = inflater.inflate(R.layout.list, container, false);
        searchContext = new SearchContext(getActivity());
        // The recents controller builds its section header against the inflated root, so it can
        // only be made once the view exists.
        recents = new RecentSearchesController(getActivity(), (ViewGroup) view);
        artists = new CellListAdapter(new ArtistCellAdapter(searchContext));
        albums = new CellListAdapter(new AlbumCellAdapter(searchContext));
        playlists = new CellListAdapter(new PlaylistRowAdapter(searchContext, this));
        results = new SectionedAdapter(getActivity());
        // The loader ids are the section ids.
        results.addSection(artists, R.string.cosmos_search_artists, R.id.loader_search_artists);
        results.addSection(albums, R.string.cosmos_search_albums, R.id.loader_search_albums);
        results.addSection(playlists, R.string.cosmos_search_playlists, R.id.loader_search_playlists);
        // Started once per view creation; the result loaders, by contrast, start only when a query
        // arrives.
        getLoaderManager().initLoader(R.id.loader_search_player_state, null, playerStateCallbacks);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A result's long press goes to its cell, which may first load what its menu needs.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only result cells handle a long press, by opening their own context menu; any
                // other row reports the press as unhandled.
                return view instanceof PopdownResultCell && view.showContextMenu();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActionBarActivity) getActivity()).getActionBarCompat().showSearch(this, query, true);
    }

    @Override
    public void onPause() {
        // The search field belongs to this screen, so it is hidden whenever the fragment leaves
        // the foreground.
        super.onPause();
        ((ActionBarActivity) getActivity()).getActionBarCompat().hideSearch();
    }

    /**
     * The results for a query; the recent searches for none.
     */
    @Override
    public void onQueryChanged(String queryString) {
        // Trimming makes "  " count as empty, which shows the recents, and makes "rock " and
        // "rock" run the same search.
        query = queryString.trim();
        // The context receives the trimmed query even when it is empty.
        searchContext.setQuery(query);
        if (query.length() == 0) {
            setListAdapter(recents.getAdapter());
            return;
        }
        // restartLoader rather than initLoader, so every change discards the previous query's
        // loaders and starts new ones with these args.
        Bundle args = new Bundle();
        args.putString(QUERY, query);
        for (int id : new int[] {R.id.loader_search_artists, R.id.loader_search_albums, R.id.loader_search_playlists}) {
            getLoaderManager().restartLoader(id, args, resultsCallbacks);
        }
        // The results adapter shows at once; each section still holds the previous query's items
        // until its loader delivers.
        setListAdapter(results);
    }

    @Override
    public boolean onQuerySubmitted(String queryString) {
        // Blank submissions are not stored, and a stored query is trimmed as in onQueryChanged.
        // Returning true reports the submit as handled either way.
        if (queryString.trim().length() > 0) {
            recents.addRecent(queryString.trim());
        }
        return true;
    }

    /**
     * A recent search's row searches for it again; a result's row opens the item.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Identity with the results adapter decides the mode; any other adapter means the recents
        // list is showing.
        if (getListAdapter() != results) {
            // The controller maps the list position past the header and empties the list when the
            // clear row is tapped; null means there is nothing to search.
            String recent = recents.onItemClick(position);
            if (recent != null) {
                ((ActionBarActivity) getActivity()).getActionBarCompat().showSearch(this, recent, false);
            }
            return;
        }
        // Only SearchResults.Item rows open here. Other items, such as PlaylistRow objects, are
        // ignored, since their cards are opened through onPlaylistClicked.
        Object item = results.getItem(position);
        if (item instanceof SearchResults.Item) {
            SearchResults.Item result = (SearchResults.Item) item;
            startActivity(MainActivity.createIntent(getActivity(), result.uri, result.name));
        }
    }

    /**
     * Card taps inside a playlist row arrive here from PlaylistRowAdapter, because the list's own
     * click only sees the whole row; position is not used.
     */
    @Override
    public void onPlaylistClicked(int position, SearchResults.Playlist playlist) {
        startActivity(MainActivity.createIntent(getActivity(), playlist.uri, playlist.name));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cosmos_search_title);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
