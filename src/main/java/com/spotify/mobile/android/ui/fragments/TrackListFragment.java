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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.adapter.TrackAdapter;
import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.util.ViewUri;

/**
 * The tracks of the album or playlist that the "uri" argument names, in the core's order. A tap
 * plays the track in that list and shows the player; a long press opens the track's menu.
 */
abstract class TrackListFragment extends ListFragment implements TitledFragment,
        LoaderManager.LoaderCallbacks<Cursor> {
    private final PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);
    private ViewUri.Verified viewUri;
    private Uri tracksUri;
    private TrackAdapter adapter;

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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getArguments().getString("uri");
        viewUri = new ViewUri.Verified(uri);
        tracksUri = getTracksUri(uri);
        getLoaderManager().initLoader(R.id.loader_tracks, null, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        View row = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        ((View.OnCreateContextMenuListener) row).onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final void onListItemClick(ListView list, View v, int position, long id) {
        actions.playTrack(getActivity(), viewUri, ViewUri.SubView.TRACKS, tracksUri, ((TrackCell) v).uri, false);
        actions.showPlayer(getActivity());
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), tracksUri, TrackCell.PROJECTION, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }
}
