/*
 * Shared base for one collection section: subclasses pass a view URI, title, empty-view kind and
 * sort choices, and supply getUri. onCreate settles the sort order from the stored preference,
 * then the launch arguments, restores the filter and starts one loader. The filter header's
 * callbacks change filter or sortOrder and restart that loader, whose query is rebuilt from those
 * fields. onLoadFinished swaps the cursor into the adapter, toggles the empty view and scrolls
 * once to a requested item. onPause writes the current order back under a key made from the view
 * URI.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.adapter.ItemAdapter;
import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.cell.ArtistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.fragments.TitledFragment;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.ArtistMenuDelegate;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.ui.view.FilterHeaderView;
import com.spotify.mobile.android.ui.view.FilterListener;
import com.spotify.mobile.android.util.ExperimentKey;
import com.spotify.mobile.android.util.PreferenceStore;
import com.spotify.mobile.android.util.LinkNavigator;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * The whole list of one section of the collection, which its "see all" opens: the items, narrowed
 * by the filter field and in the order picked from the sort choices, which is kept for the next
 * time. A track plays in the section; any other item opens. With no items at all, the section
 * shows the empty collection view of its kind. A screen can be opened with a sort order and an
 * item to show first.
 */
abstract class CollectionSectionFragment extends ListFragment implements TitledFragment {
    private final ViewUri.Verified viewUri;
    private final int titleRes;
    private final CollectionEmptyView.ViewType emptyType;
    /**
     * Per-section key, the view URI plus ":sort_order", so each section keeps its own order.
     */
    private final ExperimentKey sortOrderKey;
    /**
     * Parallel arrays: label i names order value i, which the provider receives as the sort
     * clause; index 0 is the default.
     */
    private final int[] sortOrderLabels;
    private final String[] sortOrderValues;

    private final PlaybackActions playbackActions = ServiceLocator.get(PlaybackActions.class);
    private final LinkNavigator linkNavigator = ServiceLocator.get(LinkNavigator.class);
    private PreferenceStore preferenceStore;

    /**
     * Starts empty and holds only trimmed header text or the saved value; the query and the empty
     * check both test its length.
     */
    String filter = "";
    String sortOrder;
    /**
     * URI of an item to scroll to once, from the launch arguments; cleared when found or when
     * state is restored.
     */
    String item;
    ItemAdapter adapter;
    CollectionEmptyView emptyView;

    private final MenuItemSource menuSource = new MenuItemSource() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public ViewUri.Verified getVerified() {
            return viewUri;
        }
    };

    /**
     * The empty view is of the given kind, or none for a null kind; the sort choices are pairs of
     * labels and orders, the first the default.
     */
    CollectionSectionFragment(String viewUri, int titleRes, CollectionEmptyView.ViewType emptyType,
            int[] sortOrderLabels, String[] sortOrderValues) {
        this.viewUri = new ViewUri.Verified(viewUri);
        this.titleRes = titleRes;
        this.emptyType = emptyType;
        this.sortOrderKey = ExperimentKey.create(viewUri + ":sort_order");
        this.sortOrderLabels = sortOrderLabels;
        this.sortOrderValues = sortOrderValues;
    }

    /**
     * The section's items.
     */
    abstract Uri getUri();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceStore = PreferenceStore.getInstance(getActivity());
        // The stored order, or the first value when none is stored; the values array goes to the
        // read as well.
        sortOrder = preferenceStore.getString(sortOrderKey, sortOrderValues[0], sortOrderValues);
        Bundle arguments = getArguments();
        // A "sort" argument overrides the stored order, and only then is the "item" argument read.
        if (arguments != null && arguments.getString("sort") != null) {
            sortOrder = arguments.getString("sort");
            item = arguments.getString("item");
        }
        // On recreation the saved filter returns and the item is not scrolled to again.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            item = null;
        }
        // A fixed id lets a recreated fragment reattach to the running loader.
        getLoaderManager().initLoader(R.id.loader_collection_section, null, loaderCallbacks);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.list_with_overlay, container, false);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        adapter = new ItemAdapter(getActivity(),
                new TrackMenuDelegate(TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes,
                        TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.Yes,
                        TrackMenuDelegate.CanRemoveTrack.No, menuSource),
                new TrackCellOptions() { },
                new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.Yes, AlbumMenuDelegate.CanRemoveFromCollection.Yes,
                        AlbumMenuDelegate.CanDownload.Yes, menuSource),
                new AlbumCell.Options() { },
                new ArtistMenuDelegate(ArtistMenuDelegate.CanDownload.No, menuSource),
                new ArtistCell.Options() { },
                new PlaylistMenuDelegate(PlaylistMenuDelegate.CanDownload.Yes, PlaylistMenuDelegate.CanRemovePlaylist.No,
                        menuSource),
                new PlaylistCellOptions() { });
        // The header starts with the current filter and the sort choices and reports to
        // filterListener; its rows shift list positions against adapter positions.
        FilterHeaderView.createAndAttach(inflater, filter, sortOrderLabels, sortOrderValues, filterListener, list)
                .setViewUri(viewUri);
        setListAdapter(adapter);
        // A null kind gives no empty view, and onLoadFinished then never hides the list.
        if (emptyType != null) {
            emptyView = (CollectionEmptyView) inflater.inflate(R.layout.placeholder_collection_empty, view, false);
            emptyView.setViewType(emptyType);
            // Hidden until a load shows the section empty.
            emptyView.setVisibility(View.GONE);
            view.addView(emptyView);
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the filter is saved; the sort order survives through the preference written in
        // onPause.
        outState.putString("filter", filter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Written on every pause, so an order picked in the header or passed as an argument
        // becomes the stored default for later visits.
        preferenceStore.edit().putString(sortOrderKey, sortOrder).apply();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        View target = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        // Rows whose views build no context menu get none.
        if (target instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener) target).onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public final void onListItemClick(ListView list, View view, int position, long id) {
        // Adapter positions exclude header rows. Example: with one header, list position 3 is
        // adapter item 2.
        SpotifyLink link = adapter.getLink(position - list.getHeaderViewsCount());
        if (link.getLinkType() == SpotifyLink.LinkType.TRACK) {
            // A track plays within the section's whole URI; every other link type is opened by
            // LinkNavigator.
            playbackActions.playTrack(getActivity(), viewUri, ViewUri.SubView.NONE, getUri(), link.getUri(), false);
        } else {
            linkNavigator.openLink(getActivity(), view, link, viewUri);
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(titleRes);
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    private final FilterListener filterListener = new FilterListener() {
        @Override
        public void onFilterChanged(String text) {
            // Trimmed, so spaces alone count as no filter and the empty view can show again.
            filter = text.trim();
            getLoaderManager().restartLoader(R.id.loader_collection_section, null, loaderCallbacks);
        }

        @Override
        public void onFilterCleared() {
        }

        @Override
        public void onSortOrderChanged(String order) {
            // The new order reaches storage only at the next onPause.
            sortOrder = order;
            getLoaderManager().restartLoader(R.id.loader_collection_section, null, loaderCallbacks);
        }
    };

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // An empty filter sends no selection; otherwise the provider gets "filter=?" with the
            // text as its argument.
            boolean filtered = filter.length() > 0;
            return new CursorLoader(getActivity(), getUri(), ItemAdapter.PROJECTION, filtered ? "filter=?" : null,
                    filtered ? new String[] {filter} : null, sortOrder);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            adapter.swapCursor(data);
            // A null cursor leaves the empty view and list as they were.
            if (data == null) {
                return;
            }
            // Only an unfiltered empty list is an empty section; a filter keeps its field.
            if (emptyView != null) {
                // Example: zero rows with filter "abc" keeps the list visible, so the header and
                // its filter field stay usable.
                boolean empty = data.getCount() == 0 && filter.length() == 0;
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                getListView().setVisibility(empty ? View.GONE : View.VISIBLE);
            }
            // Setting item to null ends the scan, so later loads do not scroll again; an item not
            // found stays set and the next load tries again. Example: with one header and the item
            // at adapter row 4, list row 5 is selected.
            for (int i = 0; item != null && i < adapter.getCount(); i++) {
                if (item.equals(adapter.getLink(i).getUri())) {
                    getListView().setSelection(i + getListView().getHeaderViewsCount());
                    item = null;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Releases the adapter's cursor so it holds none after the loader's data goes away.
            adapter.swapCursor(null);
        }
    };
}
