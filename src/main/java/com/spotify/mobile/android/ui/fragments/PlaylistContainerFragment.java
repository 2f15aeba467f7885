/*
 * Shows the playlists in two sections, downloaded ones and the rest, as a list on phones or a grid
 * on tablets. Each section has its own cursor loader over the playlist provider, and both read the
 * shared filter and sortOrder fields when they build their queries. Changing the filter or sort
 * order in the filter header restarts both loaders. The sort order is saved to preferences on
 * pause and read back on the next creation. The filter text and list scroll position survive
 * recreation through the saved bundle, and the scroll position is restored once the first rows of
 * the all-playlists cursor arrive.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.provider.CursorValidator;
import com.spotify.mobile.android.provider.Metadata;
import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.GridAdapter;
import com.spotify.mobile.android.ui.adapter.ListAdapterWrapper;
import com.spotify.mobile.android.ui.adapter.PlaylistAdapter;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.menus.MenuHelper;
import com.spotify.mobile.android.ui.menus.MenuPlaylistSource;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate.CanDownload;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate.CanRemovePlaylist;
import com.spotify.mobile.android.ui.view.FilterHeaderView;
import com.spotify.mobile.android.ui.view.FilterListener;
import com.spotify.mobile.android.ui.view.HeaderViews;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.ExperimentKey;
import com.spotify.mobile.android.util.PreferenceStore;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.tracking.LifecycleTracker;

public final class PlaylistContainerFragment extends ListFragment implements TitledFragment {
    /**
     * Preference key for the chosen sort order. onPause writes it and getSortOrder reads it back on
     * the next creation.
     */
    private static final ExperimentKey sortOrderKey = ExperimentKey.create("playlist_container_sort_order");

    /**
     * Parallel to sortOrderValues: the label at index i names the sort passed to the loaders as
     * value i. The filter header receives both arrays together.
     */
    private static final int[] sortOrderLabels = {
            R.string.sort_order_name_asc,
            R.string.sort_order_name_desc,
            R.string.sort_order_unsorted,
    };
    /**
     * Index 2 pairs the unsorted label with an empty value. getSortOrder uses that entry as its
     * default.
     */
    private static final String[] sortOrderValues = {
            "name",
            "name REVERSE",
            "",
    };

    /**
     * Added to the list in onCreateView and removed once the all-playlists cursor is complete, so
     * it shows while the first load runs.
     */
    View loadingFooter;

    private static final PlaylistCellOptions noSelectionCallbacks = new PlaylistCellOptions(){
        // Playlists don't support selection, so nothing is reported as selectable or checked

        @Override
        public final boolean isSelectable() {
            return false;
        }

        @Override
        public final boolean isChecked() {
            return false;
        }
    };

    /**
     * Scroll state from the saved bundle. It is kept until an all-playlists load has rows to
     * position against, then cleared so that later reloads keep the user's position.
     */
    Parcelable listState;

    private String title;
    CursorAdapter allAdapter;
    CursorAdapter downloadedAdapter;
    ListView listView;

    FilterHeaderView filterHeader;
    /**
     * Non-null after onCreate. Both loaders read it in onCreateLoader, so it must be set before a
     * loader starts or restarts.
     */
    String filter;

    /**
     * Holds the header, the downloaded list and the full list as sections 2, 0 and 1. The loader
     * callbacks refresh, show and hide these sections by id.
     */
    SectionedAdapter sectionAdapter;
    LifecycleTracker trackingHelper;
    private PreferenceStore preferences;

    private ViewTimeTracker visibilityTracker;

    private View headerView;


    /**
     * The title goes into the bundle under "title", which onCreate reads back from the arguments.
     */
    public static PlaylistContainerFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);

        PlaylistContainerFragment res = new PlaylistContainerFragment();
        res.setArguments(args);
        return res;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MenuHelper.populate(getActivity(), menu, ViewUri.PLAYLISTS);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built without newInstance has no "title" argument, so title stays null and
        // getTitle falls back to the default string.
        title = getArguments().getString("title");

        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            listState = savedInstanceState.getParcelable("list");
        }

        // Tracking
        trackingHelper = new LifecycleTracker(getActivity(), "spotify:internal:playlists");
        // Passing a null bundle here is expected on first creation.
        trackingHelper.restoreState(savedInstanceState);

        preferences = PreferenceStore.getInstance(getActivity());

        sortOrder = getSortOrder(preferences);

        // Filter and sort order are forced non-null before the loaders start, because
        // onCreateLoader passes them straight into the query URI and sort clause.
        if (filter == null) {
            filter = "";
        }
        if (sortOrder == null) {
            sortOrder = "";
        }

        // Each loader has a distinct id so restartLoader in the filter listener can target it. The
        // callbacks write into adapters and listView, which onCreateView creates.
        getLoaderManager().initLoader(
                R.id.loader_playlistcontainer, null, allPlaylistsCallbacks);
        getLoaderManager().initLoader(
                R.id.loader_playlistcontainer_offline, null, offlinePlaylistsCallbacks);

        setHasOptionsMenu(true);
        visibilityTracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.PLAYLISTS);
    }

    @Override
    public final void onResume() {
        super.onResume();
        visibilityTracker.enter();
    }

    @Override
    public final void onPause() {
        super.onPause();
        visibilityTracker.leave();
        // Sort order is persisted only here, so a change made in the header and followed by a
        // crash before pause is not kept.
        preferences.edit().putString(sortOrderKey, sortOrder).apply();
    }

    @Override
    public final void onStart() {
        super.onStart();
        trackingHelper.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        trackingHelper.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // On tablets the grid adapters take a column count from resources. Cell clicks are routed
        // back through onListItemClick so that grid and list share one click path.
        if (DeviceUtil.isTablet(getActivity())) {
            int columnCount = getResources().getInteger(R.integer.playlist_container_columns);
            CellClickListener cellFactory = new CellClickListener() {
                @Override
                public void onItemClick(View view, int position, long id) {
                    PlaylistContainerFragment.this.onListItemClick(getListView(), view, position, id);
                }
            };
            downloadedAdapter = new GridAdapter(getActivity(), columnCount, offlineMenuDelegate, cellFactory, noSelectionCallbacks);
            allAdapter = new GridAdapter(getActivity(), columnCount, allMenuDelegate, cellFactory, noSelectionCallbacks);
        } else {
            downloadedAdapter = new PlaylistAdapter(getActivity(), offlineMenuDelegate, noSelectionCallbacks);
            allAdapter = new PlaylistAdapter(getActivity(), allMenuDelegate, noSelectionCallbacks);
        }

        headerView = HeaderViews.create(getActivity());
        sectionAdapter = new SectionedAdapter(getActivity());
        // Section ids: 2 is the header view, 0 the downloaded list, 1 the full list. Section 2 is
        // shown or hidden later by the offline loader, and carries the downloaded list's title.
        sectionAdapter.addSection(new ListAdapterWrapper(headerView, false), getString(R.string.playlists_section_downloaded), 2);
        sectionAdapter.addUntitledSection(downloadedAdapter, 0);
        sectionAdapter.addSection(allAdapter, getString(R.string.playlists_section_all), 1);
        // Display order is header, downloaded list, then full list. The offline loader may later
        // hide section 2.
        sectionAdapter.showSections(2, 0, 1);

        View view = inflater.inflate(R.layout.list_with_overlay, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        loadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading, null);
        loadingFooter.setVisibility(View.VISIBLE);
        // The footer is added as not selectable, so taps on it are not passed to onListItemClick.
        listView.addFooterView(loadingFooter, null, false);

        listView.setFastScrollEnabled(true);
        setListAdapter(sectionAdapter);
        // Built with the current filter so that a filter restored from the bundle reappears in the
        // header.
        filterHeader = FilterHeaderView.createAndAttach(inflater, filter, sortOrderLabels, sortOrderValues, filterListener, listView);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setCacheColorHint(Color.TRANSPARENT);
        // Registers the fragment so long presses reach onCreateContextMenu below.
        getListView().setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);

        // Saving can happen when no view was created, so the scroll state is stored only if the
        // list exists.
        if (listView != null) {
            outState.putParcelable("list", listView.onSaveInstanceState());
        }

        trackingHelper.saveState(outState);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu creation is handed to the pressed row itself. Rows that don't implement the
        // listener get an empty menu.
        View clickedView = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        if (clickedView instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener) clickedView).onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public final void onListItemClick(ListView listView, View v, int position, long id) {
        // Only PlaylistCell rows should reach here. Anything else triggers an assertion and opens
        // nothing.
        if (!(v instanceof PlaylistCell)) {
            Assertion.fail("Playlist container: the clicked item is NOT a playlist cell!");
        } else {
            PlaylistCell cell = (PlaylistCell) v;
            // A playlist opens only when it is both available and loaded. Otherwise the user gets
            // an unavailable-playlist toast.
            if (cell.available && cell.isLoaded()) {
                startActivity(MainActivity.createIntent(
                        getActivity(), cell.uri, cell.name));
            } else {
                ToastHelper.showUnavailablePlaylist(getActivity());
            }
        }
    }

    /**
     * Menu actions for rows in the full list, tied to the ALL filter URI and allowing both
     * download and removal. getActivity is looked up each time a menu asks, so it reflects the
     * current attachment.
     */
    private PlaylistMenuDelegate allMenuDelegate =
            new PlaylistMenuDelegate(
                    PlaylistUris.forFilter(Metadata.PlaylistFilter.ALL),
                    CanDownload.Yes,
                    CanRemovePlaylist.Yes,
                    new MenuPlaylistSource() {
                        @Override
                        public Context getContext() {
                            return getActivity();
                        }
                        @Override
                        public ViewUri.Verified getVerified() {
                            return ViewUri.PLAYLISTS;
                        }
                    });

    /**
     * Same as allMenuDelegate, but for downloaded rows, tied to the OFFLINE_ONLY filter URI.
     */
    private PlaylistMenuDelegate offlineMenuDelegate =
            new PlaylistMenuDelegate(
                    PlaylistUris.forFilter(Metadata.PlaylistFilter.OFFLINE_ONLY),
                    CanDownload.Yes,
                    CanRemovePlaylist.Yes,
                    new MenuPlaylistSource() {
                        @Override
                        public Context getContext() {
                            return getActivity();
                        }
                        @Override
                        public ViewUri.Verified getVerified() {
                            return ViewUri.PLAYLISTS;
                        }
                    });

    String sortOrder;

    private FilterListener filterListener = new FilterListener() {
        @Override
        public void onFilterChanged(String newText) {
            // Each keystroke restarts both loaders. For example, typing "ro" runs two queries with
            // filter "ro".
            filter = newText;
            // When the filter header has scrolled out of view, the list jumps to the top so the
            // filtered results start where the user can see them.
            if (!filterHeader.isShown()) {
                listView.setSelection(0);
            }
            getLoaderManager().restartLoader(R.id.loader_playlistcontainer, null, allPlaylistsCallbacks);
            getLoaderManager().restartLoader(R.id.loader_playlistcontainer_offline, null, offlinePlaylistsCallbacks);
        }

        @Override
        public void onFilterCleared() {
            // no-op
        }

        @Override
        public void onSortOrderChanged(String newSortOrder) {
            // Only the field changes here. onPause writes it to preferences.
            sortOrder = newSortOrder;
            getLoaderManager().restartLoader(R.id.loader_playlistcontainer, null, allPlaylistsCallbacks);
            getLoaderManager().restartLoader(R.id.loader_playlistcontainer_offline, null, offlinePlaylistsCallbacks);
        }
    };

    LoaderManager.LoaderCallbacks<Cursor> allPlaylistsCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // The footer goes once the cursor is complete. Removing an already removed footer is
            // not guarded against here.
            if (CursorValidator.isComplete(data)) {
                listView.removeFooterView(loadingFooter);
            }

            // swapCursor does not close the previous cursor, which the loader still owns.
            allAdapter.swapCursor(data);

            sectionAdapter.refreshSection(1);

            // Restoring against an empty cursor would have nothing to scroll to, so restoration
            // waits for a load with at least one row.
            if (listState != null && data.getCount() > 0) {
                listView.onRestoreInstanceState(listState);
                listState = null;
            }

            trackingHelper.markLoaded();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries the NOT_OFFLINE_ONLY set with the current filter. The result is sorted by
            // the current sortOrder value, for example "name REVERSE".
            Uri uri = PlaylistUris.forFilter(Metadata.PlaylistFilter.NOT_OFFLINE_ONLY, filter);

            return new CursorLoader(
                    getActivity(),
                    uri,
                    PlaylistCell.PROJECTION, null, null, sortOrder);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            allAdapter.swapCursor(null);
        }
    };

    LoaderManager.LoaderCallbacks<Cursor> offlinePlaylistsCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // For example, with no downloaded playlists and no filter, when refreshSection(0)
            // returns false the header section and its downloaded title are hidden.
            downloadedAdapter.swapCursor(data);

            // Section 2 stays visible while a filter is active, even if refreshSection(0) returns
            // false.
            boolean more = sectionAdapter.refreshSection(0) || filterHeader.isFilterActive();
            if (more) {
                sectionAdapter.showSections(2);
            } else {
                sectionAdapter.hideSections(2);
            }

        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = PlaylistUris.forFilter(Metadata.PlaylistFilter.OFFLINE_ONLY, filter);

            return new CursorLoader(
                    getActivity(),
                    uri,
                    PlaylistCell.PROJECTION, null, null, sortOrder);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            downloadedAdapter.swapCursor(null);
        }
    };

    @Override
    public final String getTitle(Context context) {
        // A null title comes from an argument bundle with no "title" entry.
        return title == null ? context.getString(R.string.playlists_default_title) : title;
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    /**
     * Static so that other code can read the persisted order without an instance. The stored value
     * is checked against sortOrderValues, and sortOrderValues[2] is the default.
     */
    public static String getSortOrder(PreferenceStore prefs) {
        return prefs.getString(sortOrderKey, sortOrderValues[2], sortOrderValues);
    }


}
