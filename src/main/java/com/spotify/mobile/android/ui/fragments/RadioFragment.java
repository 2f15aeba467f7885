/*
 * Builds the radio screen as a ListFragment. A header holds a now-playing block, a create-station
 * button and a title. Below it, a SectionedAdapter holds three sections: your stations and
 * recommended stations as horizontal rows, and genres as a list or, on tablets, a grid. Six
 * loaders registered in onCreate feed the screen. Three fill the section adapters, one fills the
 * now-playing block, one switches between the list and a not-available panel, and one caches
 * player state that the now-playing click handler reads. The loader callbacks touch views and
 * adapters created in onCreateView, so those must exist before results are delivered.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.ConnectionContract;
import com.spotify.mobile.android.provider.GenreContract;
import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.RadioContract;
import com.spotify.mobile.android.provider.StationUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.GenreAdapter;
import com.spotify.mobile.android.ui.adapter.GenreGridAdapter;
import com.spotify.mobile.android.ui.adapter.HeaderListAdapter;
import com.spotify.mobile.android.ui.adapter.HorizontalListAdapter;
import com.spotify.mobile.android.ui.adapter.RadioCoverAdapter;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.cell.GenreCell;
import com.spotify.mobile.android.ui.cell.RadioCoverCell;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.AdapterClickFactory;
import com.spotify.mobile.android.util.ClientInfo;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.PlaceholderDrawables;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.tracking.LifecycleTracker;
import com.spotify.mobile.android.util.tracking.LoaderTracker;

public final class RadioFragment extends ListFragment implements TitledFragment
{
    /**
     * Inflated in onCreateView and placed in the list by headerAdapter. The create button,
     * nowPlayingView and the header title are looked up inside it.
     */
    View headerView;
    View nowPlayingView;
    View notAvailableView;
    View listView;
    /**
     * paused, isRadio and contextUri are written only by playerStateLoader and read by the
     * now-playing click handler. contextUri stays null until a player-state row arrives, and stays
     * null whenever that column is null.
     */
    boolean paused;
    boolean isRadio;
    String contextUri;
    CursorAdapter genreAdapter;
    ClientInfo clientInfo;
    RadioCoverAdapter yourStationsAdapter;
    RadioCoverAdapter recommendedAdapter;
    SectionedAdapter sectionAdapter;
    /**
     * Holds the playing-station cursor while it has at least one row, and is null otherwise.
     */
    Cursor nowPlayingCursor = null;
    /**
     * Resolved from ServiceLocator when the fragment is constructed, before any lifecycle method
     * runs.
     */
    PlaybackActions radioActions = ServiceLocator.get(PlaybackActions.class);
    private HeaderListAdapter headerAdapter;
    private HorizontalListView yourStationsList;
    private HorizontalListView recommendedList;
    private ViewTimeTracker viewTracker;
    private LifecycleTracker lifecycleTracker;
    private String title;

    /**
     * Loads your stations with RadioCoverCell.PROJECTION into yourStationsAdapter. On reset, the
     * adapter is given null so it stops using a cursor the loader is about to close.
     */
    private LoaderManager.LoaderCallbacks<Cursor> yourStationsLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor c)
        {
            RadioFragment.this.yourStationsAdapter.swapCursor(c);
            // 0 is the id this section was given in addSection in onCreateView.
            RadioFragment.this.sectionAdapter.refreshSection(0);
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader)
        {
            RadioFragment.this.yourStationsAdapter.swapCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            return new CursorLoader(getActivity(), RadioContract.YOUR_STATIONS, RadioCoverCell.PROJECTION, null, null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> recommendedLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor c)
        {
            RadioFragment.this.recommendedAdapter.swapCursor(c);
            // Section 1 starts hidden and is shown as soon as any result arrives, including a
            // cursor with no rows.
            RadioFragment.this.sectionAdapter.showSection(1);
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader)
        {
            RadioFragment.this.recommendedAdapter.swapCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            return new CursorLoader(getActivity(), RadioContract.RECOMMENDED_STATIONS, RadioCoverCell.PROJECTION, null, null, null);
        }
    };

    /**
     * Fills the now-playing block in the header from the first row of the playing-station query,
     * or hides the block when there is no row.
     */
    private LoaderManager.LoaderCallbacks<Cursor> playingLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor c)
        {
            // A null cursor or an empty one both take the else branch, which hides the block and
            // clears nowPlayingCursor.
            if (c != null && c.moveToFirst())
            {
                nowPlayingCursor = c;
                nowPlayingView.setVisibility(View.VISIBLE);

                SpotifyImageView image = (SpotifyImageView)nowPlayingView.findViewById(R.id.image);
                image.setPlaceholder(R.drawable.bg_placeholder_album);
                TextView titleView = (TextView)nowPlayingView.findViewById(R.id.station_title);
                TextView subtitleView = (TextView)nowPlayingView.findViewById(R.id.station_subtitle);
                View playingContent = nowPlayingView.findViewById(R.id.playing_content);

                // Columns are read by index in RadioCoverCell.PROJECTION order: 2 is the title, 6
                // is the image URL and 7 is the context URI. The title and context URI default to
                // an empty string, so the length and equals checks later never see null for them.
                String stationTitle = CursorHelper.getHtmlStringOrDefault(c, 2, "");
                String imageUrl = c.getString(6);
                final String contextUri = CursorHelper.getStringOrDefault(c, 7, "");
                SpotifyLink link = new SpotifyLink(contextUri);
                String linkName = link.getTypeName(getResources());
                // A starred context is described as a playlist in the "based on" line, and its
                // title is replaced below.
                if (link.getLinkType() == SpotifyLink.LinkType.STARRED)
                {
                    linkName = getResources().getString(R.string.metadata_player_context_type_playlist);
                }
                String basedOnText = RadioFragment.this.getString(R.string.player_radio_based_on, linkName);

                // A starred context always shows the fixed starred title instead of the row's
                // title.
                titleView.setText((link.getLinkType() == SpotifyLink.LinkType.STARRED) ?
                        RadioFragment.this.getString(R.string.player_title_starred) : stationTitle);
                subtitleView.setText(basedOnText);

                image.setImageUri(null);

                // Only playlist, toplist and starred contexts get fixed placeholder resources.
                // Genre and all other types load the image URL from the row.
                switch (link.getLinkType())
                {
                case PLAYLIST:
                case TOPLIST:
                    image.setImageResource(R.drawable.bg_placeholder_playlist);
                    break;
                case STARRED:
                    image.setImageResource(R.drawable.bg_placeholder_starred);
                    break;

                // When a genre has a null or empty URL, a placeholder is built from its context
                // URI and the code breaks out. When the URL is non-empty, there is no break, so
                // control falls through to default and loads the URL like any other type.
                case GENRE:
                    if (imageUrl == null || imageUrl.length() <= 0)
                    {
                        image.setImageDrawable(PlaceholderDrawables.create(contextUri, getResources()));
                        break;
                    }

                default:
                    image.setImageUri(ImageUris.fromUrl(imageUrl));
                    break;
                }

                playingContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view)
                    {
                        // Resume a paused station, start this one if another context plays, then show the player
                        boolean currentContext = isRadio && contextUri.equals(RadioFragment.this.contextUri);
                        // currentContext needs the player in radio mode with the same context URI.
                        // Same URI and paused: resume, then show the player. Same URI and playing:
                        // only show the player. Different context with a non-empty URI: start that
                        // station, then show the player. An empty URI shows an error toast and
                        // returns without opening the player.
                        if (currentContext && paused)
                        {
                            radioActions.resume(getActivity());
                        }
                        else if (!currentContext)
                        {
                            if (contextUri.length() > 0)
                            {
                                // The final argument is false here, while the station-row and
                                // genre clicks pass true.
                                radioActions.startStation(getActivity(), ViewUri.RADIO, ViewUri.SubView.CURRENT_STATION,
                                    StationUris.fromUri(contextUri), false);
                            }
                            else
                            {
                                ToastHelper.showRadioStartError(getActivity());
                                return;
                            }
                        }
                        radioActions.showPlayer(getActivity());
                    }
                });

            }
            else
            {
                // The header keeps its row but collapses the now-playing block. nowPlayingCursor
                // is cleared so the old cursor is no longer referenced.
                nowPlayingView.setVisibility(View.GONE);
                RadioFragment.this.nowPlayingCursor = null;
            }
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader)
        {
            nowPlayingView.setVisibility(View.GONE);
            RadioFragment.this.nowPlayingCursor = null;
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            return new CursorLoader(getActivity(), RadioContract.PLAYING_STATION, RadioCoverCell.PROJECTION, null, null, null);
        }
    };

    /**
     * Reads connection state and decides whether to show the station list or the not-available
     * panel, and with which texts.
     */
    private LoaderManager.LoaderCallbacks<Cursor> connectionLoader = new LoaderManager.LoaderCallbacks<Cursor>() {


        // Columns are read back by position: 0 is connected and 1 is can_stream.
        private final String[] projection = new String[] { "connected", "can_stream" };

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor c)
        {
            // With no row, nothing changes, so the views keep whatever visibility they had.
            if (c.moveToFirst())
            {
                boolean connected = CursorHelper.getBoolean(c, 0);
                boolean canStream = CursorHelper.getBoolean(c, 1);

                View createButton = headerView.findViewById(R.id.create);
                View premiumButton = notAvailableView.findViewById(R.id.button_get_premium);
                TextView titleView = (TextView)notAvailableView.findViewById(R.id.title);
                TextView bodyView = (TextView)notAvailableView.findViewById(R.id.body);

                // Example: connected=true and canStream=false. The panel is shown, the list and
                // create button are hidden, and the region texts are used. The premium button
                // appears only if clientInfo.canUpgrade() is true. When offline but able to
                // stream, the panel shows the offline texts and the premium button stays hidden.
                boolean showNotAvailable = !canStream || !connected;

                notAvailableView.setVisibility(showNotAvailable ? View.VISIBLE : View.GONE);
                listView.setVisibility(showNotAvailable ? View.GONE : View.VISIBLE);
                createButton.setVisibility(showNotAvailable ? View.GONE : View.VISIBLE);
                premiumButton.setVisibility(canStream || !clientInfo.canUpgrade() ? View.GONE : View.VISIBLE);

                titleView.setText(!canStream ? R.string.header_radio_not_available_in_region_title
                    : R.string.header_radio_offline_title);
                bodyView.setText(!canStream ? R.string.header_radio_not_available_in_region_body
                    : R.string.header_radio_offline_body);
            }
        }

        // Nothing is undone on reset, so the last visibility state stays in place.
        @Override
        public final void onLoaderReset(Loader<Cursor> loader)
        {
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            return new CursorLoader(getActivity(), ConnectionContract.CONTENT_URI, projection, null, null, null);
        }
    };

    /**
     * Caches the player state in fields instead of updating any view. The values only take effect
     * the next time the now-playing block is clicked.
     */
    private LoaderManager.LoaderCallbacks<Cursor> playerStateLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        private final String[] projection = new String[] { "paused", "is_radio", "context_uri" };

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor c)
        {
            // Without a row, the previous paused, isRadio and contextUri values are kept.
            if (c.moveToFirst())
            {
                RadioFragment.this.paused = CursorHelper.getBoolean(c, 0);
                RadioFragment.this.isRadio = CursorHelper.getBoolean(c, 1);
                RadioFragment.this.contextUri = c.getString(2);
            }
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader)
        {

        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            return new CursorLoader(getActivity(), PlayerStateContract.CONTENT_URI, projection, null, null, null);
        }
    };

    /**
     * Loads genres with GenreCell.PROJECTION into whichever genre adapter onCreateView chose, then
     * reveals section 2.
     */
    private LoaderManager.LoaderCallbacks<Cursor> genresLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor c)
        {
            RadioFragment.this.genreAdapter.swapCursor(c);
            RadioFragment.this.sectionAdapter.showSection(2);
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader)
        {
            RadioFragment.this.genreAdapter.swapCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            return new CursorLoader(getActivity(), GenreContract.CONTENT_URI, GenreCell.PROJECTION, null, null, null);
        }
    };

    /**
     * Puts the title into the arguments bundle, which the framework keeps when it recreates the
     * fragment. onCreate reads it back, and getTitle uses it.
     */
    public static RadioFragment newInstance(String title)
    {
        Bundle args = new Bundle();
        args.putString("title", title);
        RadioFragment radioFragment = new RadioFragment();
        radioFragment.setArguments(args);
        return radioFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Needs arguments to have been set, as newInstance does. With no arguments, getArguments()
        // returns null and this line throws.
        title = getArguments().getString("title");

        // Each callback is wrapped by the same LoaderTracker before registration. The tracker is
        // given lifecycleTracker only at the end of onCreate, after all six loaders are
        // registered.
        LoaderTracker loaderTracker = new LoaderTracker();
        // Loader ids come from resources. initLoader reuses a live loader with the same id, for
        // example after a configuration change, instead of creating a new one.
        getLoaderManager().initLoader(R.id.loader_radio_playing_station, null, loaderTracker.track(playingLoader));
        getLoaderManager().initLoader(R.id.loader_radio_your_stations, null, loaderTracker.track(yourStationsLoader));
        getLoaderManager().initLoader(R.id.loader_radio_recommended_stations, null, loaderTracker.track(recommendedLoader));
        getLoaderManager().initLoader(R.id.loader_radio_connection, null, loaderTracker.track(connectionLoader));
        getLoaderManager().initLoader(R.id.loader_radio_player_state, null, loaderTracker.track(playerStateLoader));
        getLoaderManager().initLoader(R.id.loader_radio_genres, null, loaderTracker.track(genresLoader));
        setHasOptionsMenu(true);

        clientInfo = ServiceLocator.get(ClientInfo.class);
        // Entered in onResume and left in onPause, so it measures the time the fragment is
        // resumed.
        viewTracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.RADIO);

        // Restored from savedInstanceState here, started and stopped with onStart and onStop, and
        // saved in onSaveInstanceState.
        lifecycleTracker = new LifecycleTracker(getActivity(), "spotify:internal:radio");
        lifecycleTracker.restoreState(savedInstanceState);
        loaderTracker.setLifecycleTracker(lifecycleTracker);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fragment layout holds both the list with id android.R.id.list and the not-available
        // panel that connectionLoader toggles.
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        // Inflated without a parent, because it is placed in the list through HeaderListAdapter at
        // the end of this method, not into the container.
        headerView = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.header_radio, null, false);

        headerView.findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // Opens MainActivity at the create-station URI with start_radio set to true.
                Intent intent =
                    MainActivity.createIntent(getActivity(), ViewUri.CREATE_STATION.toString());
                intent.putExtra("start_radio", true);
                startActivity(intent);
            }
        });

        // Created before the genre adapter because, on tablets, AdapterClickFactory is given this
        // same instance.
        sectionAdapter = new SectionedAdapter(getActivity());

        listView = view.findViewById(android.R.id.list);
        notAvailableView = view.findViewById(R.id.radio_not_available);
        notAvailableView.findViewById(R.id.button_get_premium).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                ServiceLocator.get(ActionLogger.class).openPremiumSignup(getActivity(), ViewUri.RADIO, ViewUri.SubView.NONE);
            }
        });

        yourStationsAdapter = new RadioCoverAdapter(getActivity());
        // Both rows get the same fixed cover height, because a horizontal list placed inside a
        // vertical list needs an explicit height.
        yourStationsList = createHorizontalList(getResources().getDimensionPixelOffset(R.dimen.radio_cover_height));
        yourStationsList.setAdapter(yourStationsAdapter);

        recommendedAdapter = new RadioCoverAdapter(getActivity());
        recommendedList = createHorizontalList(getResources()
            .getDimensionPixelOffset(R.dimen.radio_cover_height));
        recommendedList.setAdapter(recommendedAdapter);

        // On tablets, genres use a grid with a column count from resources and a click listener
        // built from sectionAdapter and this fragment. Otherwise a plain GenreAdapter is used.
        if (DeviceUtil.isTablet(getActivity()))
        {
            int columns = getResources().getInteger(R.integer.genre_list_columns);
            final CellClickListener cellFactory =
                AdapterClickFactory.create(2, 2, sectionAdapter, RadioFragment.this);
            genreAdapter = new GenreGridAdapter(getActivity(), columns, cellFactory);
        }
        else
        {
            genreAdapter = new GenreAdapter(getActivity());
        }

        // Section ids 0, 1 and 2 are the ids the loaders refresh or show and that onListItemClick
        // switches on.
        sectionAdapter.addSection(new HorizontalListAdapter(yourStationsList),
            getString(R.string.radio_section_your_stations), 0);
        sectionAdapter.addSection(new HorizontalListAdapter(recommendedList),
            getString(R.string.radio_section_recommended_stations), 1);
        sectionAdapter.addSection(genreAdapter, getString(R.string.radio_section_genres), 2);
        // All three sections start hidden. Sections 1 and 2 are shown by showSection in their
        // loaders, and section 0 is only refreshed by its loader.
        sectionAdapter.hideSections(new int[] { 0, 1, 2 });

        yourStationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                // Row items come from RadioCoverAdapter, so the clicked view is cast to
                // RadioCoverCell. Its uri is converted to a station URI and tagged with the
                // your-stations subview.
                RadioCoverCell cell = (RadioCoverCell)view;
                radioActions.startStation(getActivity(), ViewUri.RADIO, ViewUri.SubView.YOUR_STATIONS,
                    StationUris.fromUri(cell.uri), true);
            }
        });

        recommendedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                // Same as the your-stations row, but tagged with the recommended-stations subview.
                RadioCoverCell cell = (RadioCoverCell)view;
                radioActions.startStation(getActivity(), ViewUri.RADIO,
                    ViewUri.SubView.RECOMMENDED_STATIONS, StationUris.fromUri(cell.uri), true);
            }
        });

        // Wraps sectionAdapter so the header appears in the list. List positions therefore include
        // the header and must be mapped back through headerAdapter.
        headerAdapter = new HeaderListAdapter(headerView, sectionAdapter);
        setListAdapter(headerAdapter);

        // Looked up only after the header is inflated. playingLoader shows, hides and fills this
        // block.
        nowPlayingView = headerView.findViewById(R.id.playing);

        return view;
    }

    /**
     * Uses AbsListView.LayoutParams because the horizontal list becomes a row of the outer
     * ListView. Width fills the parent and height is the given pixel value.
     */
    private HorizontalListView createHorizontalList(int height)
    {
        HorizontalListView list = new HorizontalListView(getActivity(), null);
        list.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return list;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registers the fragment itself as the context-menu listener for the list.
        getListView().setOnCreateContextMenuListener(this);

        ((TextView)headerView.findViewById(R.id.title)).setText(getString(R.string.radio_section_current_station));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Removes every item already in the menu, so this screen adds no options of its own.
        menu.clear();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        lifecycleTracker.start();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        lifecycleTracker.stop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        lifecycleTracker.saveState(outState);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        viewTracker.enter();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        viewTracker.leave();
    }

    @Override
    public final void onListItemClick(ListView l, View view, int position, long id)
    {
        // Maps the clicked list position past the header into sectionAdapter's positions. Only
        // section 2 (genres) is handled here, and any other section id is ignored. The horizontal
        // rows have their own item listeners.
        int wrappedPosition = headerAdapter.getAdapterPosition(position);
        switch (sectionAdapter.getSectionId(wrappedPosition))
        {
        case 2:
            // Genre rows are GenreCell views. Their uri becomes a station URI tagged with the
            // genre subview.
            GenreCell cell = (GenreCell)view;
            radioActions.startStation(getActivity(), ViewUri.RADIO, ViewUri.SubView.GENRE_STATIONS,
                StationUris.fromUri(cell.uri), true);
            break;
        }
    }

    @Override
    public final String getTitle(Context context)
    {
        // Falls back to the radio_title string when no title was passed to newInstance.
        return title != null ? title : context.getString(R.string.radio_title);
    }

    @Override
    public final Fragment getFragment()
    {
        // Lets callers that only hold a TitledFragment get the fragment instance itself.
        return this;
    }

}
