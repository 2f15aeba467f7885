/*
 * Base for the album and playlist screens. onCreate reads the "uri" argument, asks the subclass
 * for two provider URIs and starts two loaders, one for the track rows and one for the item's own
 * row. Both report to this class, which tells them apart by loader id: the track cursor feeds the
 * adapter, and the item cursor is kept for the options menu and the track menu's remove
 * permission. Each arrival of the item row refreshes the action bar, so onCreateOptionsMenu runs
 * again with the new row.
 */
package com.spotify.mobile.android.ui.fragments;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.actionbar.ActionBarActivity;
import com.spotify.mobile.android.ui.adapter.TrackAdapter;
import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.util.CursorHelper;
import com.spotify.mobile.android.util.ViewUri;

/**
 * The tracks of the album or playlist that the "uri" argument names, in the core's order. A tap
 * plays the list from that row and shows the player; a long press opens the track's menu. The
 * options menu has the album's or playlist's items, in the state that its own row gives.
 */
abstract class TrackListFragment extends ListFragment implements TitledFragment,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The fields of an album's or a playlist's own row that its options menu reads.
     */
    private static final String[] ITEM_PROJECTION = {
            "uri", "is_subscribed", "offline_state", "offline_progress", "is_owned_by_self", "collaborative", "published",
            "is_in_collection"
    };

    private final PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
    private ViewUri.Verified viewUri;
    private Uri tracksUri;
    private Uri itemUri;
    /**
     * The item's row, on its first row, or null before it loads or when the result is empty.
     */
    private Cursor item;
    private TrackAdapter adapter;

    /**
     * Track rows offer browsing and removal from the collection; removing from this list starts
     * off and is switched on only for a playlist the user owns.
     */
    private final TrackMenuDelegate trackMenuDelegate = new TrackMenuDelegate(
            TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes,
            TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.Yes,
            TrackMenuDelegate.CanRemoveTrack.No,
            new MenuItemSource() {
                @Override
                public Context getContext() {
                    return getActivity();
                }

                @Override
                public ViewUri.Verified getVerified() {
                    return viewUri;
                }
            });

    /**
     * The provider's URI of the tracks of the album or playlist.
     */
    abstract Uri getTracksUri(String uri);

    /**
     * The provider's URI of the album's or playlist's own row.
     */
    abstract Uri getItemUri(String uri);

    /**
     * Adds the options menu's items for the album or playlist, from its row.
     */
    abstract void addOptionsItems(Menu menu, ViewUri.Verified viewUri, Cursor item);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "uri" argument is required; without arguments getArguments() is null and this
        // throws.
        String uri = getArguments().getString("uri");
        viewUri = new ViewUri.Verified(uri);
        tracksUri = getTracksUri(uri);
        itemUri = getItemUri(uri);
        // Both loaders share this class as callbacks, so onCreateLoader, onLoadFinished and
        // onLoaderReset branch on the id.
        getLoaderManager().initLoader(R.id.loader_tracks, null, this);
        getLoaderManager().initLoader(R.id.loader_track_list_item, null, this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Until the item row loads, the menu has no album or playlist items; the refresh after
        // loading rebuilds it.
        if (item != null) {
            addOptionsItems(menu, viewUri, item);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view gets a fresh adapter, which the track loader's cursor is swapped into.
        adapter = new TrackAdapter(getActivity(), trackMenuDelegate, new TrackCellOptions() {
        });
        setListAdapter(adapter);
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnCreateContextMenuListener(this);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each row view builds its own context menu, so every row view must implement the listener
        // for the cast to hold.
        View row = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        ((View.OnCreateContextMenuListener) row).onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final void onListItemClick(ListView list, View v, int position, long id) {
        // Playback starts inside the list's own tracks URI at the tapped row's id, then the player
        // is brought up.
        actions.playTrack(getActivity(), viewUri, ViewUri.SubView.TRACKS, viewUri, tracksUri, id, false);
        actions.showPlayer(getActivity());
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == R.id.loader_track_list_item) {
            return new CursorLoader(getActivity(), itemUri, ITEM_PROJECTION, null, null, null);
        }
        // Any id other than the item loader's gets the track loader.
        return new CursorLoader(getActivity(), tracksUri, TrackCell.PROJECTION, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == R.id.loader_track_list_item) {
            // A cursor with no rows counts as no item, which also withdraws the remove permission.
            item = cursor != null && cursor.moveToFirst() ? cursor : null;
            // Only a playlist's row tells that it is the user's own, whose tracks may be removed.
            trackMenuDelegate.setCanRemoveTrack(item != null && CursorHelper.getBooleanByName(item, "is_owned_by_self")
                    ? TrackMenuDelegate.CanRemoveTrack.Yes : TrackMenuDelegate.CanRemoveTrack.No);
            ((ActionBarActivity) getActivity()).refreshActionBar();
        } else {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == R.id.loader_track_list_item) {
            // Dropping the row leaves the remove permission as last set; the options menu is empty
            // on its next rebuild.
            item = null;
        } else {
            adapter.swapCursor(null);
        }
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }
}
