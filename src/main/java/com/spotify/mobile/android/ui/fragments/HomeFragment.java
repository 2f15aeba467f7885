/*
 * Builds a home screen as one list of seven sections (recommended albums, friends' playlists,
 * friends' tracks, recommended users, new albums, regional playlists and regional tracks), each
 * fed by its own CursorLoader. onCreate starts five loaders, and onCreateView builds one adapter
 * per section and registers each with a SectionedAdapter under ids 0 to 6, all hidden at first.
 * Each finish callback swaps its cursor into the matching adapter and shows that section. When the
 * friends' playlists or tracks come back empty, a regional loader is started as a fallback, and
 * its rows are used only while the friends section still has no items. List clicks are routed by
 * section id to open an item, play a track or show a toast, while album covers are handled by
 * listeners on the two horizontal lists.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;
import com.spotify.mobile.android.provider.AlbumUris;
import com.spotify.mobile.android.provider.HomeUris;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.AlbumAdapter;
import com.spotify.mobile.android.ui.adapter.HorizontalListAdapter;
import com.spotify.mobile.android.ui.adapter.PlaylistAdapter;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.adapter.TrackAdapter;
import com.spotify.mobile.android.ui.adapter.UserAdapter;
import com.spotify.mobile.android.ui.cell.AlbumCellOptions;
import com.spotify.mobile.android.ui.cell.AlbumCoverCell;
import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.cell.UserCell;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.MenuPlaylistSource;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public class HomeFragment extends ListFragment implements TitledFragment {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Shared by both track adapters, so friends' and regional track rows report themselves as
     * neither playable nor selectable; playback is started from onListItemClick instead.
     */
    private static final TrackCellOptions HIDDEN_TRACK_CELL_FLAGS = new TrackCellOptions() {
        @Override
        public boolean isPlayable() {
            return false;
        }

        @Override
        public boolean isSelectable() {
            return false;
        }
    };

    /**
     * Playlist counterpart of the track options above, shared by the friends and regional playlist
     * adapters.
     */
    private static final PlaylistCellOptions HIDDEN_PLAYLIST_CELL_FLAGS = new PlaylistCellOptions() {
        @Override
        public boolean isPlayable() {
            return false;
        }

        @Override
        public boolean isSelectable() {
            return false;
        }
    };

    /**
     * Each of these lists becomes a single row of the outer list through a HorizontalListAdapter,
     * and each gets its own item click listener in onCreateView.
     */
    private HorizontalListView recommendedAlbumsList;
    private HorizontalListView newAlbumsList;

    /**
     * The adapters are rebuilt on every onCreateView, and the loader callbacks below write into
     * them, so results must arrive only after the view has been created.
     */
    AlbumAdapter recommendedAlbumsAdapter;
    PlaylistAdapter friendsPlaylistsAdapter;
    TrackAdapter friendsTracksAdapter;
    UserAdapter recommendedFriendsAdapter;
    AlbumAdapter newAlbumsAdapter;
    TrackAdapter regionTracksAdapter;
    PlaylistAdapter regionPlaylistsAdapter;
    /**
     * Holds every section under the ids 0 to 6; the loader callbacks and onListItemClick refer to
     * sections only by these ids.
     */
    SectionedAdapter sectionedAdapter;

    /**
     * Created in onCreate and then entered and left in onResume and onPause, so it exists before
     * the first resume.
     */
    private ViewTimeTracker viewTracker;
    /**
     * Looked up once when the fragment is constructed, not on each click.
     */
    private PlaybackActions actions = ServiceLocator.get(PlaybackActions.class);

    /**
     * Field initializers run before the fragment is attached, so the menu source supplies its
     * Context on demand rather than capturing one now.
     */
    private TrackMenuDelegate trackMenuDelegate = new TrackMenuDelegate(
            TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes,
            TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.Yes,
            TrackMenuDelegate.CanRemoveTrack.No,
            new MenuItemSource() {
                @Override
                public Context getContext() {
                    // Resolved at menu time, when getActivity() returns the attached activity;
                    // before attachment it would be null.
                    return HomeFragment.this.getActivity();
                }

                @Override
                public ViewUri.Verified getVerified() {
                    return ViewUri.HOME;
                }
            }
    );

    /**
     * Playlist menus here allow neither download nor removal, and the Context is resolved lazily
     * for the same reason as in the track delegate.
     */
    private PlaylistMenuDelegate playlistMenuDelegate = new PlaylistMenuDelegate(
            PlaylistMenuDelegate.CanDownload.No, PlaylistMenuDelegate.CanRemovePlaylist.No,
            new MenuPlaylistSource() {
                @Override
                public Context getContext() {
                    return HomeFragment.this.getActivity();
                }

                @Override
                public ViewUri.Verified getVerified() {
                    return ViewUri.HOME;
                }
            }
    );

    /**
     * Shared by both album adapters; only selectability is overridden.
     */
    AlbumCellOptions albumCellOptions = new AlbumCellOptions() {
        @Override
        public boolean isSelectable() {
            return false;
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> recommendedAlbumsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            recommendedAlbumsAdapter.swapCursor(cursor);
            // Section 0 is the recommended albums row, which stays hidden until this first result
            // arrives.
            sectionedAdapter.showSection(0);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // After a reset the old cursor must no longer be used, so the adapter is cleared.
            recommendedAlbumsAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri albumsUri = HomeUris.RECOMMENDED_ALBUMS;
            // Unlike the other section queries, this one passes no selection string, so no row
            // limit is requested.
            return new CursorLoader(getActivity(),
                    albumsUri, AlbumCoverCell.PROJECTION, null, null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> friendsPlaylistsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            friendsPlaylistsAdapter.swapCursor(cursor);
            // Section 1 is shown even when the cursor is empty; the fallback below decides what
            // fills the gap.
            sectionedAdapter.showSection(1);

            // Fall back to regional playlists when friends have none
            if (cursor.getCount() == 0) {
                // initLoader reuses an existing loader with this id, so repeated empty results do
                // not start duplicate regional queries.
                getLoaderManager().initLoader(R.id.loader_home_region_playlists,
                        null, regionPlaylistsLoaderCallbacks);
            } else {
                // For example, if regional playlists were shown earlier and friends' playlists now
                // return three rows, section 5 is hidden so the two playlist sections do not both
                // appear.
                sectionedAdapter.hideSections(5);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            friendsPlaylistsAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri playlistsUri = HomeUris.FRIENDS_PLAYLISTS;
            // The string "LIMIT=5" travels in the selection slot, with no selection arguments and
            // no sort order.
            return new CursorLoader(getActivity(),
                    playlistsUri, PlaylistCell.PROJECTION, "LIMIT=5", null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> friendsTracksLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            friendsTracksAdapter.swapCursor(cursor);
            // Section 2 holds friends' tracks, and section 6 is its regional fallback.
            sectionedAdapter.showSection(2);

            // Fall back to regional top tracks when friends have none
            if (cursor.getCount() == 0) {
                getLoaderManager().initLoader(R.id.loader_home_region_top_tracks,
                        null, regionTracksLoaderCallbacks);
            } else {
                sectionedAdapter.hideSections(6);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            friendsTracksAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri tracksUri = HomeUris.FRIENDS_TRACKS;
            // The last argument asks the provider to sort by "popularity".
            return new CursorLoader(getActivity(),
                    tracksUri, TrackCell.PROJECTION, "LIMIT=5", null, "popularity");
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> recommendedFriendsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            recommendedFriendsAdapter.swapCursor(cursor);
            // Section 3 has no fallback, so an empty result simply shows an empty section.
            sectionedAdapter.showSection(3);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            recommendedFriendsAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri usersUri = HomeUris.RECOMMENDED_FRIENDS;
            return new CursorLoader(getActivity(),
                    usersUri, UserCell.PROJECTION, "LIMIT=5", null, null);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> newAlbumsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            newAlbumsAdapter.swapCursor(cursor);
            sectionedAdapter.showSection(4);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            newAlbumsAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The new-albums row requests up to 10 rows, while the list sections request 5.
            Uri albumsUri = AlbumUris.forTag("tag:new");
            return new CursorLoader(getActivity(),
                    albumsUri, AlbumCoverCell.PROJECTION, "LIMIT=10", null, null);
        }
    };

    /**
     * Left package-private and started only from the friends' playlists callback, never from
     * onCreate.
     */
    LoaderManager.LoaderCallbacks<Cursor> regionPlaylistsLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Skips the result if friends' playlists already have rows, which can happen when the
            // friends loader delivers data after this fallback started.
            if (!sectionedAdapter.hasItems(1)) {
                regionPlaylistsAdapter.swapCursor(cursor);
                sectionedAdapter.showSection(5);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            regionPlaylistsAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri playlistsUri = HomeUris.REGION_PLAYLISTS;
            return new CursorLoader(getActivity(),
                    playlistsUri, PlaylistCell.PROJECTION, "LIMIT=5", null, null);
        }
    };

    LoaderManager.LoaderCallbacks<Cursor> regionTracksLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Same guard as the regional playlists: regional tracks are used only while section 2
            // is empty.
            if (!sectionedAdapter.hasItems(2)) {
                regionTracksAdapter.swapCursor(cursor);
                sectionedAdapter.showSection(6);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            regionTracksAdapter.swapCursor(null);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri tracksUri = HomeUris.REGION_TRACKS;
            return new CursorLoader(getActivity(),
                    tracksUri, TrackCell.PROJECTION, "LIMIT=5", null, "popularity");
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(R.id.loader_home_recommended_albums,
                null, recommendedAlbumsLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_home_friends_playlists,
                null, friendsPlaylistsLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_home_friends_top_tracks,
                null, friendsTracksLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_home_recommended_friends,
                null, recommendedFriendsLoaderCallbacks);
        getLoaderManager().initLoader(R.id.loader_home_new_albums,
                null, newAlbumsLoaderCallbacks);

        // Lets this fragment add items to the host activity's options menu.
        setHasOptionsMenu(true);

        // Needs getActivity(), which is available because onCreate runs after attachment.
        viewTracker = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.HOME);
    }

    @Override
    public final void onResume() {
        super.onResume();
        viewTracker.enter();
    }

    @Override
    public final void onPause() {
        super.onPause();
        viewTracker.leave();
    }

    /**
     * Builds every adapter and both horizontal lists, wires them into the sectioned adapter, and
     * returns a plain list layout that ListFragment fills with that adapter.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recommendedAlbumsAdapter = new AlbumAdapter(getActivity(), albumCellOptions);
        // Both horizontal rows use the same pixel height from resources, so the album cover rows
        // match.
        recommendedAlbumsList =
                createHorizontalList(getResources().getDimensionPixelOffset(R.dimen.home_albums_height));
        recommendedAlbumsList.setAdapter(recommendedAlbumsAdapter);
        friendsTracksAdapter = new TrackAdapter(getActivity(), trackMenuDelegate, HIDDEN_TRACK_CELL_FLAGS);
        friendsPlaylistsAdapter =
                new PlaylistAdapter(getActivity(), playlistMenuDelegate, HIDDEN_PLAYLIST_CELL_FLAGS);
        recommendedFriendsAdapter = new UserAdapter(getActivity());

        newAlbumsAdapter = new AlbumAdapter(getActivity(), albumCellOptions);
        newAlbumsList =
                createHorizontalList(getResources().getDimensionPixelOffset(R.dimen.home_albums_height));
        newAlbumsList.setAdapter(newAlbumsAdapter);

        regionTracksAdapter =
                new TrackAdapter(getActivity(), trackMenuDelegate, HIDDEN_TRACK_CELL_FLAGS);
        regionPlaylistsAdapter =
                new PlaylistAdapter(getActivity(), playlistMenuDelegate, HIDDEN_PLAYLIST_CELL_FLAGS);

        sectionedAdapter = new SectionedAdapter(getActivity());
        // The third argument is the section id that the callbacks' showSection, hideSections and
        // hasItems calls and getSectionId in onListItemClick all use, so changing the order or ids
        // here means changing those numbers too.
        sectionedAdapter.addSection(new HorizontalListAdapter(recommendedAlbumsList),
                getString(R.string.home_section_recommended_albums), 0);
        sectionedAdapter.addSection(friendsPlaylistsAdapter,
                getString(R.string.home_section_friends_playlists), 1);
        sectionedAdapter.addSection(friendsTracksAdapter,
                getString(R.string.home_section_friends_tracks), 2);
        sectionedAdapter.addSection(recommendedFriendsAdapter,
                getString(R.string.home_section_recommended_friends), 3);
        sectionedAdapter.addSection(new HorizontalListAdapter(newAlbumsList),
                getString(R.string.home_section_new_albums), 4);
        sectionedAdapter.addSection(regionPlaylistsAdapter,
                getString(R.string.home_section_region_playlists), 5);
        sectionedAdapter.addSection(regionTracksAdapter,
                getString(R.string.home_section_region_tracks), 6);

        // Sections stay hidden until their loaders deliver data
        sectionedAdapter.hideSections(0, 1, 2, 3, 4, 5, 6);

        recommendedAlbumsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The cast relies on the album adapter producing AlbumCoverCell views for every
                // item.
                AlbumCoverCell cell = (AlbumCoverCell) view;

                // Unavailable albums show a toast instead of navigating.
                if (cell.available) {
                    startActivity(MainActivity.createIntent(getActivity(),
                            cell.uri, cell.title));
                } else {
                    ToastHelper.showUnavailableAlbum(getActivity());
                }
            }
        });

        // Same behaviour as the recommended albums row, for the new albums row.
        newAlbumsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                AlbumCoverCell cell = (AlbumCoverCell) view;

                if (cell.available) {
                    startActivity(MainActivity.createIntent(getActivity(),
                            cell.uri, cell.title));
                } else {
                    ToastHelper.showUnavailableAlbum(getActivity());
                }
            }
        });

        // Set before the view exists; ListFragment binds it to the ListView once the view is
        // created.
        setListAdapter(sectionedAdapter);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering the fragment lets long presses on list rows reach onCreateContextMenu below.
        getListView().setOnCreateContextMenuListener(this);
    }

    /**
     * A HorizontalListView lives inside the outer ListView as a row, so it needs AbsListView
     * layout parameters: full width and the given height in pixels.
     */
    private HorizontalListView createHorizontalList(int height) {
        HorizontalListView list = new HorizontalListView(getActivity(), null);
        list.setLayoutParams(
                new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, height)
        );
        return list;
    }

    /**
     * Forwards menu creation to the pressed row when that row builds its own menu, and otherwise
     * adds nothing, so every context menu comes from the cell views.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        View targetView = info.targetView;
        // Rows that do not implement the listener produce an empty menu.
        if (targetView instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener)targetView).onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Maps the flat list position to the section id it falls in, so playlist rows from
        // sections 1 and 5 share one branch.
        switch (sectionedAdapter.getSectionId(position)) {
        case 1:
        case 5:
            PlaylistCell cell = (PlaylistCell) v;
            // A playlist opens only if it is both available and loaded; otherwise a toast explains
            // that it is unavailable.
            if (cell.available && cell.isLoaded()) {
                startActivity(MainActivity.createIntent(getActivity(),
                        cell.uri, cell.name));
            } else {
                ToastHelper.showUnavailablePlaylist(getActivity());
            }
            break;

        case 2:
            TrackCell trackCell = (TrackCell) v;
            // Plays the tapped track within the friends' tracks context, identified by the subview
            // and the FRIENDS_TRACKS uri.
            actions.playTrack(getActivity(), ViewUri.HOME,
                    ViewUri.SubView.FRIENDS_TRACKS, HomeUris.FRIENDS_TRACKS, trackCell.uri, false);
            break;

        case 3:
            UserCell userCell = (UserCell) v;
            if (userCell.available) {
                startActivity(MainActivity.createIntent(getActivity(),
                        userCell.uri, userCell.name));
            } else {
                ToastHelper.showUnavailableUser(getActivity());
            }
            break;

        case 6:
            TrackCell regionTrackCell = (TrackCell) v;
            // Same as the friends case, but with the regional subview and uri, so playback context
            // matches the section the row came from.
            actions.playTrack(getActivity(), ViewUri.HOME,
                    ViewUri.SubView.REGION_TRACKS, HomeUris.REGION_TRACKS, regionTrackCell.uri, false);
            break;

        // Covers sections 0 and 4, whose album rows are handled by the horizontal lists' own item
        // listeners, and any other position.
        default:
            break;
        }
    }

    /**
     * The title is read from the caller's Context, so it does not depend on this fragment being
     * attached.
     */
    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.home_title);
    }

    /**
     * Part of the TitledFragment contract, letting holders of that interface reach the fragment
     * itself.
     */
    @Override
    public final Fragment getFragment() {
        return this;
    }
}
