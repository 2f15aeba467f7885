/*
 * Shows the user's collection as one list of four sections: playlists, artists and albums as
 * horizontal strips, and tracks as vertical rows, each filled by its own CursorLoader. One integer
 * per section (0 artists, 1 albums, 2 playlists, 3 tracks) links the strip tags, the loadingViews
 * keys, the sectionAdapter ids and the click and see-all switches. onCreateView must build the
 * adapters and views before onActivityCreated starts the loaders, because every callback writes
 * into them. Each callback that gets a complete cursor swaps it in, shows or hides its section and
 * reports to sectionLoadListener, which swaps the list for the empty view. A fifth loader on the
 * play queue sets how many track rows fit on screen.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.provider.CursorValidator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.AlbumAdapter;
import com.spotify.mobile.android.ui.adapter.ArtistAdapter;
import com.spotify.mobile.android.ui.adapter.ListAdapterWrapper;
import com.spotify.mobile.android.ui.adapter.PlaylistAdapter2;
import com.spotify.mobile.android.ui.adapter.SectionHeader;
import com.spotify.mobile.android.ui.adapter.SectionHeaderFactory;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.adapter.TrackAdapter;
import com.spotify.mobile.android.ui.adapter.TrackSectionAdapter;
import com.spotify.mobile.android.ui.cell.AlbumCellOptions;
import com.spotify.mobile.android.ui.cell.AlbumCoverCell;
import com.spotify.mobile.android.ui.cell.ArtistCellOptions;
import com.spotify.mobile.android.ui.cell.ArtistPortraitCell;
import com.spotify.mobile.android.ui.cell.PlaylistImageCell;
import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.fragments.TitledFragment;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanBrowseAlbum;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanBrowseArtist;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanDownload;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanRemoveFromCollection;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanRemoveTrack;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.ui.view.CollectionEmptyView.ViewType;
import com.spotify.mobile.android.ui.view.HeaderViews;
import com.spotify.mobile.android.ui.view.LoadingView;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ClientEvent.Event;
import com.spotify.mobile.android.util.LoadingStateListener;
import com.spotify.mobile.android.util.SectionLoadListener;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.SubView;
import com.spotify.mobile.android.util.ViewUri.Verified;
import com.spotify.mobile.android.util.tracking.LifecycleTracker;

/**
 * Fragment that shows a user's collection.
 */
public final class CollectionFragment extends ListFragment implements TitledFragment {

    /**
     * Track rows in the overview return false for both primary and secondary options; being
     * static, one instance is shared by every fragment.
     */
    private static final TrackCellOptions trackCellOptions = new TrackCellOptions() {
        @Override
        public final boolean primaryEnabled() {
            return false;
        }

        @Override
        public final boolean secondaryEnabled() {
            return false;
        }
    };

    /**
     * Album strip cells are built with options that report enabled.
     */
    private static final AlbumCellOptions albumCellOptions = new AlbumCellOptions() {
        @Override
        public final boolean enabled() {
            return true;
        }
    };

    /**
     * Artist strip cells are built with options that report enabled.
     */
    private static final ArtistCellOptions artistCellOptions = new ArtistCellOptions() {
        @Override
        public final boolean enabled() {
            return true;
        }
    };

    /* package */ Handler handler = new Handler();

    /* package */ LifecycleTracker viewTracker;
    /**
     * Entered in onResume and left in onPause, so it spans only the time the fragment is in the
     * foreground.
     */
    private ViewTimeTracker pageTracker;
    /* package */ Verified viewUri;

    /* package */ SparseArray<LoadingView> loadingViews = new SparseArray<LoadingView>();

    /* package */ ActionLogger actionLogger = ServiceLocator.get(ActionLogger.class);
    /* package */ PlaybackActions playbackActions = ServiceLocator.get(PlaybackActions.class);

    /**
     * Builds context menus for track rows, allowing album and artist browsing, download and
     * removal from the collection, but not track removal. The delegate is built during field
     * initialisation, before onCreate, so the source reads viewUri lazily on each call and gets
     * the value onCreate assigned.
     */
    private TrackMenuDelegate trackMenuDelegate = new TrackMenuDelegate(
            CanBrowseAlbum.Yes, CanBrowseArtist.Yes, CanDownload.Yes, CanRemoveFromCollection.Yes,
            CanRemoveTrack.No,
            new MenuItemSource() {

                @Override
                public final Context getContext() {
                    return getActivity();
                }

                @Override
                public final Verified getVerified() {
                    return viewUri;
                }

                @Override
                public final SubView getSubView() {
                    // Menu actions from this screen are always attributed to CURRENT_FAVORITES.
                    return SubView.CURRENT_FAVORITES;
                }
            });

    /* package */ TrackAdapter trackAdapter;

    /* package */ TrackSectionAdapter trackSectionAdapter;
    /* package */ SectionedAdapter sectionAdapter;
    /* package */ AlbumAdapter albumAdapter;
    /* package */ ArtistAdapter artistAdapter;
    /* package */ PlaylistAdapter2 playlistAdapter;

    /**
     * Every section header uses the clickable header layout with a "see all" button, whatever the
     * section.
     */
    private SectionHeaderFactory sectionHeaderFactory = new SectionHeaderFactory() {
        @Override
        public final View createHeaderView(ViewGroup parent) {
            return LayoutInflater.from(getActivity())
                    .inflate(R.layout.header_clickable_section, parent, false);
        }

        @Override
        public final void bindHeaderView(int index, View view, String title, SectionHeader section) {
            TextView titleText = (TextView) view.findViewById(R.id.title);
            TextView buttonText = (TextView) view.findViewById(R.id.button);
            View buttonFrame = view.findViewById(R.id.button_frame);

            titleText.setText(title);
            buttonText.setText(R.string.section_see_all);

            // seeAllListener reads this Integer back and maps 0 to 3 to artists, albums, playlists
            // and tracks.
            buttonFrame.setTag(Integer.valueOf(index));
            buttonFrame.setOnClickListener(seeAllListener);
        }
    };

    /* package */ View.OnClickListener seeAllListener = new View.OnClickListener() {
        @Override
        public final void onClick(View btn) {

            // The unboxing needs the tag set by bindHeaderView; an index outside 0 to 3 matches no
            // case and the click does nothing.
            int index = (Integer) btn.getTag();
            ClientEvent evt = new ClientEvent(Event.VIEW_ALL);

            switch (index) {
                case 0:
                    // Each case logs VIEW_ALL under that section's SubView before opening a new
                    // MainActivity on the full section's VIEW_URI.
                    actionLogger.logEvent(getActivity(), viewUri, SubView.ARTISTS, evt);
                    getActivity().startActivity(MainActivity.createIntent(getActivity(), ArtistsSection.VIEW_URI));
                    break;
                case 1:
                    actionLogger.logEvent(getActivity(), viewUri, SubView.ALBUMS, evt);
                    getActivity().startActivity(MainActivity.createIntent(getActivity(), AlbumsSection.VIEW_URI));
                    break;
                case 2:
                    actionLogger.logEvent(getActivity(), viewUri, SubView.PLAYLISTS, evt);
                    getActivity().startActivity(MainActivity.createIntent(getActivity(), PlaylistsSection.VIEW_URI));
                    break;
                case 3:
                    actionLogger.logEvent(getActivity(), viewUri, SubView.TRACKS, evt);
                    getActivity().startActivity(MainActivity.createIntent(getActivity(), TracksSection.VIEW_URI));
                    break;
            }
        }
    };

    /**
     * Attached to each horizontal strip by addSection; the strip's tag holds its section id. There
     * is no case 3 because tracks are list rows and reach onListItemClick instead.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClientEvent evt = new ClientEvent(Event.ITEM_CLICK);
            // The row id is logged as a decimal string under "row_id".
            evt.put("row_id", String.valueOf(id));

            int type = (Integer) parent.getTag();
            switch (type) {
                case 0: {
                    actionLogger.logEvent(getActivity(), viewUri, SubView.ARTISTS, evt);

                    ArtistPortraitCell cell = (ArtistPortraitCell) view;

                    String artistUri = cell.uri;
                    // TextUtils.isEmpty is true for both null and "", so a cell without a uri
                    // shows an "unavailable" toast instead of opening a page.
                    if (!TextUtils.isEmpty(artistUri)) {
                        // The cell's title is passed along as the title of the opened page.
                        startActivity(MainActivity.createIntent(getActivity(), artistUri, cell.title));
                    } else {
                        ToastHelper.showUnavailableArtist(getActivity());
                    }
                    break;
                }
                case 1: {
                    actionLogger.logEvent(getActivity(), viewUri, SubView.ALBUMS, evt);

                    AlbumCoverCell cell = (AlbumCoverCell) view;

                    String albumUri = cell.uri;
                    if (!TextUtils.isEmpty(albumUri)) {
                        startActivity(MainActivity.createIntent(getActivity(), albumUri, cell.title));
                    } else {
                        ToastHelper.showUnavailableAlbum(getActivity());
                    }
                    break;
                }
                case 2:
                    actionLogger.logEvent(getActivity(), viewUri, SubView.PLAYLISTS, evt);

                    // This case has no braces, so cell is declared in the switch's shared scope;
                    // the braces in cases 0 and 1 keep their own cell variables from clashing with
                    // it.
                    PlaylistImageCell cell = (PlaylistImageCell) view;

                    String playlistUri = cell.uri;
                    if (!TextUtils.isEmpty(playlistUri)) {
                        startActivity(MainActivity.createIntent(getActivity(), playlistUri, cell.title));
                    } else {
                        ToastHelper.showUnavailablePlaylist(getActivity());
                    }
                    break;
            }
        }
    };

    /**
     * Shuffles the whole collection tracks URI, not only the rows the overview has loaded.
     */
    private View.OnClickListener shufflePlayListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            actionLogger.logEvent(getActivity(), viewUri, new ClientEvent(Event.SHUFFLE_PLAY));
            Uri uri = CollectionUris.getTracksUri();
            playbackActions.shufflePlay(getActivity(), viewUri, SubView.NONE, uri);
        }
    };

    /* package */ LoaderManager.LoaderCallbacks<Cursor> overviewLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Sets how many track rows the tracks section shows from the screen height and whether the
        // player preview is visible.
        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // Incomplete cursors are ignored; the callback waits for a complete result.
            if (!CursorValidator.isComplete(data)) {
                return;
            }

            // The adapter exists only once onCreateView has run.
            if (trackSectionAdapter == null) {
                return;
            }

            int numTracks = data.getCount();
            // Any row in the queue is taken to mean the player preview is showing, so its height
            // is subtracted below.
            boolean nowPlayingVisible = (numTracks > 0);

            // Number of track rows that fit below the action bar and the player preview
            Resources resources = getActivity().getResources();
            int screenSizePx = resources.getDisplayMetrics().heightPixels;
            int cellHeightPx = getResources().getDimensionPixelSize(R.dimen.cell_height);
            int headerHeightPx = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            int previewHeightPx = nowPlayingVisible ?
                    getResources().getDimensionPixelSize(R.dimen.player_preview_height) : 0;
            // Example: height 1280, action bar 96, cell 128, preview 128 gives 1280 - 96 - 128 -
            // 128 = 928, and 928 / 128 = 7 rows after integer division; with the queue empty, 1056
            // / 128 = 8 rows.
            int overviewAreaHeightPx = screenSizePx - headerHeightPx - cellHeightPx - previewHeightPx;
            trackSectionAdapter.setVisibleCount(overviewAreaHeightPx / cellHeightPx);
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only the number of returned rows is read, so the projection asks for _id alone.
            return new CursorLoader(getActivity(), PlayerStateContract.QUEUE_URI, new String[] {"_id"}, "LIMIT=1", null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> albumsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Only a complete cursor changes the adapter, the loading view and the section state.
            if (CursorValidator.isComplete(data)) {
                albumAdapter.changeCursor(data);
                // The loading view stored under key 1 by addSection is hidden; the lookup relies
                // on onCreateView having run first.
                loadingViews.get(1).hide();

                if (data.getCount() > 0) {
                    // An empty album result hides the whole section, header included, instead of
                    // showing an empty strip.
                    sectionAdapter.showSections(new int[] {1});
                } else {
                    sectionAdapter.hideSections(new int[] {1});
                }

                // Reports section 1 so the listener can decide whether the collection as a whole
                // is empty.
                sectionLoadListener.onSectionLoaded(Integer.valueOf(1), data);
            }
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
            // Releases the cursor the loader is about to invalidate.
            albumAdapter.changeCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = CollectionUris.getAlbumsUri("");

            return new CursorLoader(
                    getActivity(), uri, AlbumCoverCell.PROJECTION, "limit=50", null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> artistsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (CursorValidator.isComplete(data)) {
                // Mirrors the album callback for section 0, artists.
                artistAdapter.changeCursor(data);
                loadingViews.get(0).hide();

                if (data.getCount() > 0) {
                    sectionAdapter.showSections(new int[] {0});
                } else {
                    sectionAdapter.hideSections(new int[] {0});
                }

                sectionLoadListener.onSectionLoaded(Integer.valueOf(0), data);
            }
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
            // Releases the artist cursor when the loader resets.
            artistAdapter.changeCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = CollectionUris.getArtistsUri("");

            return new CursorLoader(
                    getActivity(), uri, ArtistPortraitCell.PROJECTION, "limit=50", null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> tracksLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Tracks also drive screen-level state: the load mark, the saved scroll position, the
            // main loading view and the shuffle header.
            if (CursorValidator.isComplete(data)) {

                // Only the tracks result marks the view as loaded; the strip sections do not.
                viewTracker.markLoaded();
                if (savedListState != null) {
                    // The saved scroll position is applied once, after rows exist, and then
                    // cleared so later reloads keep the user's current position.
                    listView.onRestoreInstanceState(savedListState);
                    savedListState = null;
                }

                trackAdapter.changeCursor(data);
                // The main loading view is hidden after a short delay rather than at once; the
                // task is cancelled when every section is empty.
                handler.postDelayed(hideLoadingTask, 200);

                if (data.getCount() > 0) {
                    sectionAdapter.showSections(new int[] {3});
                } else {
                    sectionAdapter.hideSections(new int[] {3});
                }

                // The shuffle header shows the number of loaded track rows.
                ShufflePlayHeaderView.setItemCount(shufflePlayHeader, data.getCount());
                sectionLoadListener.onSectionLoaded(Integer.valueOf(3), data);
            }
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
            // Releases the track cursor when the loader resets.
            trackAdapter.changeCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = CollectionUris.getTracksUri();

            // Tracks are ordered by the time_added column.
            return new CursorLoader(
                    getActivity(), uri, TrackCell.PROJECTION, "limit=50", null, "time_added");
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> playlistsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (CursorValidator.isComplete(data)) {
                // Mirrors the album callback for section 2, playlists.
                playlistAdapter.changeCursor(data);
                loadingViews.get(2).hide();

                if (data.getCount() > 0) {
                    sectionAdapter.showSections(new int[] {2});
                } else {
                    sectionAdapter.hideSections(new int[] {2});
                }

                sectionLoadListener.onSectionLoaded(Integer.valueOf(2), data);
            }
        }

        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
            // Releases the playlist cursor when the loader resets.
            playlistAdapter.changeCursor(null);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = CollectionUris.getPlaylistsUri();

            return new CursorLoader(
                    getActivity(), uri, PlaylistImageCell.PROJECTION, "limit=50", null, null);
        }
    };

    /* package */ SectionLoadListener<Integer> sectionLoadListener;

    /* package */ Parcelable savedListState;

    /* package */ CollectionEmptyView emptyView;
    /* package */ ListView listView;
    /* package */ LoadingView loadingView;

    /* package */ ShufflePlayHeaderView shufflePlayHeader;

    /* package */ Runnable hideLoadingTask = new Runnable() {
        @Override
        public final void run() {
            // Posted by the tracks callback after a delay, and removed again by onEmpty.
            loadingView.hide();
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CollectionFragment() {
    }

    public static CollectionFragment newInstance() {
        CollectionFragment fragment = new CollectionFragment();
        // Starts with an empty arguments bundle; nothing is read from it.
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The list state saved under "list" by onSaveInstanceState is kept until the tracks
            // load finishes, since restoring it earlier would find no rows.
            savedListState = savedInstanceState.getParcelable("list");
        }

        viewUri = ViewUri.COLLECTION;

        // Tracks the lifecycle under the COLLECTION view URI; its saved state is restored
        // alongside the list state.
        viewTracker = new LifecycleTracker(getActivity(), viewUri.toString());
        viewTracker.restoreState(savedInstanceState);

        pageTracker = ViewTrackerFactory.createViewTracker(getActivity(), viewUri);

        // Created with a count of four, one per section id reported by the loader callbacks. Its
        // callbacks touch views that only exist after onCreateView.
        sectionLoadListener = new SectionLoadListener<Integer>(4, new LoadingStateListener() {
            @Override
            public final void onEmpty() {
                // The pending delayed hide is removed because the loading view is hidden right
                // away and the list is swapped for the empty view.
                handler.removeCallbacks(hideLoadingTask);
                loadingView.hide();
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onNotEmpty() {
                // A list that onEmpty swapped for the empty view comes back in its place.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                }
                emptyView.setVisibility(View.GONE);
            }

            // Nothing extra is done once all sections have reported.
            @Override
            public final void onComplete() {
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with stop in onStop, so tracking follows the visible lifetime.
        viewTracker.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        viewTracker.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(
                R.layout.list_with_overlay, container, false);

        // Adapters are rebuilt on every view creation; the loader callbacks then swap their
        // cursors in.
        playlistAdapter = new PlaylistAdapter2(getActivity());
        albumAdapter = new AlbumAdapter(getActivity(), albumCellOptions);
        artistAdapter = new ArtistAdapter(getActivity(), artistCellOptions);
        trackAdapter = new TrackAdapter(getActivity(), trackMenuDelegate, trackCellOptions);
        trackSectionAdapter = new TrackSectionAdapter(trackAdapter);

        listView = (ListView) fragmentView.findViewById(android.R.id.list);
        // Inflated with fragmentView as the parent only for layout parameters, then added by hand
        // and kept GONE until onEmpty.
        emptyView = (CollectionEmptyView) inflater.inflate(R.layout.placeholder_collection_empty, fragmentView, false);
        emptyView.setViewType(ViewType.OVERVIEW);
        emptyView.setVisibility(View.GONE);

        fragmentView.addView(emptyView);

        // INVISIBLE keeps the list's layout size while the loading view, added to the same parent,
        // covers it.
        listView.setVisibility(View.INVISIBLE);

        loadingView = LoadingView.create(inflater, getActivity(), listView);
        ((ViewGroup) listView.getParent()).addView(loadingView);

        sectionAdapter = new SectionedAdapter(getActivity());
        sectionAdapter.setHeaderFactory(sectionHeaderFactory);

        // Sections are added in display order playlists, artists, albums, tracks; the last
        // argument is the section id used by showSections, hideSections and getSectionId, not the
        // position.
        addSection(inflater, playlistAdapter, R.string.collection_section_playlists_title, 2);
        addSection(inflater, artistAdapter, R.string.collection_section_artists_title, 0);
        addSection(inflater, albumAdapter, R.string.collection_section_albums_title, 1);
        // Tracks are added as plain rows through trackSectionAdapter, which limits how many rows
        // show, rather than as a strip.
        sectionAdapter.addSection(
                trackSectionAdapter, R.string.collection_section_tracks_title, 3);

        ViewGroup listHeaderView = HeaderViews.createContainer(getActivity());
        shufflePlayHeader = ShufflePlayHeaderView.create(listView, inflater, shufflePlayListener);
        listHeaderView.addView(shufflePlayHeader.getView());
        shufflePlayHeader.setTitle(getResources().getString(R.string.header_shuffle_play_collection));
        shufflePlayHeader.setUp();
        // The header is added as not selectable, but it still takes list positions, which
        // onListItemClick subtracts.
        listView.addHeaderView(listHeaderView, null, false);

        listView.setAdapter(sectionAdapter);

        listView.setFastScrollEnabled(true);

        return fragmentView;
    }

    /**
     * Wraps one horizontal strip and its loading view in a fixed-height frame and adds the frame
     * to sectionAdapter as that section's content.
     */
    private void addSection(LayoutInflater inflater, ListAdapter adapter, int titleRes, int index) {
        FrameLayout overviewContainer = new FrameLayout(getActivity());
        overviewContainer.setLayoutParams(new AbsListView
                .LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.collection_overview_square_height)));

        HorizontalListView sectionList = new HorizontalListView(getActivity(), null);
        sectionList.setAdapter(adapter);
        // The tag carries the section id that itemClickListener switches on.
        sectionList.setTag(Integer.valueOf(index));
        sectionList.setOnItemClickListener(itemClickListener);
        // The strip starts INVISIBLE under its loading view, which is stored by section id so the
        // loader callback can hide it.
        sectionList.setVisibility(View.INVISIBLE);
        sectionList.setItemSpacing(getResources()
                .getDimensionPixelOffset(R.dimen.collection_overview_square_spacing));
        overviewContainer.addView(sectionList);
        LoadingView loadingView = LoadingView.create(inflater, getActivity(), sectionList);
        loadingViews.put(index, loadingView);
        overviewContainer.addView(loadingView);

        loadingView.show();

        sectionAdapter.addSection(new ListAdapterWrapper(overviewContainer), titleRes, index);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaders start only after onCreateView, since their callbacks use the adapters and views.
        // initLoader reuses a loader that already has the id and hands back its last result.
        getLoaderManager().initLoader(R.id.loader_collection_albums, null, albumsLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_collection_artists, null, artistsLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_collection_playlists, null, playlistsLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_collection_tracks, null, tracksLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_collection_overview_play_queue, null, overviewLoaderCallbacks);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes this fragment build list context menus; onCreateContextMenu forwards the request
        // to the row view.
        getListView().setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view may not exist when state is saved, so the list state is stored only if there is
        // one.
        if (listView != null) {
            outState.putParcelable("list", listView.onSaveInstanceState());
        }

        // The tracker saves into the same bundle that onCreate later passes to restoreState.
        viewTracker.saveState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts page-time tracking; onPause ends it.
        pageTracker.enter();
    }

    /**
     * A delayed hide still pending at pause runs as it would have, since the loaders do not
     * deliver their unchanged results again on resume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        pageTracker.leave();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // ListView supplies AdapterContextMenuInfo; only row views that build their own menus get
        // one, and other rows get none.
        View target = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        if (target instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener) target).onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public final void onListItemClick(ListView l, View view, int listPosition, long id) {
        // Header views shift positions: with one header, list position 5 is adapter position 4.
        int adapterPosition = listPosition - listView.getHeaderViewsCount();
        int section = sectionAdapter.getSectionId(adapterPosition);

        // Only track rows are handled here; strip items are handled by itemClickListener.
        switch (section) {
            case 3: // Track
                Uri tracksUri = CollectionUris.getTracksUri();

                // With the toggle on, tapping a track logs a shuffle-play event for that row and
                // then clicks the shuffle header.
                if (FeatureToggles.shuffleOnTrackClick.isEnabled()) {
                    actionLogger.logEvent(getActivity(), viewUri, SubView.TRACKS,
                            ClientEvent.createShufflePlayEvent(tracksUri, id));
                    this.shufflePlayHeader.click();
                } else {
                    actionLogger.logEvent(getActivity(), viewUri, SubView.TRACKS,
                            ClientEvent.createPlayEvent(tracksUri, id));
                    // Plays the tapped track with the whole collection tracks URI as context; the
                    // row view must be a TrackCell.
                    playbackActions.playTrack(getActivity(), viewUri, SubView.TRACKS, tracksUri, ((TrackCell) view).uri, false);
                }
                break;
        }
    }

    @Override
    public final String getTitle(Context context) {
        // The title comes from the given context's resources rather than the fragment's activity.
        return context.getString(R.string.collection_title);
    }

    @Override
    public final Fragment getFragment() {
        // Returns this fragment so callers that hold a TitledFragment can reach it as a Fragment.
        return this;
    }
}
