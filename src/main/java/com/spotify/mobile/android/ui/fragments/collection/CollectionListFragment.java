/*
 * Shows one of two collection lists, recently added items or current favorites, picked from the
 * "uri" argument, with a shuffle-play header above the rows. onCreate chooses the view URI, the
 * title, the cell options and menu delegates, builds an ItemAdapter (an ItemGridAdapter on
 * tablets), and starts a CursorLoader. onCreateView then builds the list, the header and the
 * loading overlay. The loader callback swaps in the cursor, restores any saved scroll state, hides
 * the loading view, sets the header's item count and marks the lifecycle tracker loaded. Because
 * the callback uses the header and loading view, it relies on onCreateView having run before a
 * load is delivered.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.FragmentHost;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.ItemAdapter;
import com.spotify.mobile.android.ui.adapter.ItemGridAdapter;
import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.cell.ArtistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.fragments.TitledFragment;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.ArtistMenuDelegate;
import com.spotify.mobile.android.ui.menus.MenuAlbumSource;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.MenuPlaylistSource;
import com.spotify.mobile.android.ui.menus.MenuTrackSource;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.ui.view.HeaderViews;
import com.spotify.mobile.android.ui.view.LoadingView;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.LinkNavigator;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.tracking.LifecycleTracker;

public final class CollectionListFragment extends ListFragment
	implements TitledFragment {

	/**
	 * Key for the ListView state written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String BUNDLE_LIST_STATE = "list";

	ActionLogger actionLogger = ServiceLocator.get(ActionLogger.class);
	private LinkNavigator linkNavigator = ServiceLocator.get(LinkNavigator.class);

	PlaybackActions playbackActions = ServiceLocator.get(PlaybackActions.class);

	ViewUri.Verified viewUri;

	/**
	 * Track rows in both views are full-size and have a context menu.
	 */
	private static final TrackCellOptions trackOptions = new TrackCellOptions(){
		@Override
		public final boolean isCompact() {
			return false;
		}

		@Override
		public final boolean hasContextMenu() {
			return true;
		}
	};

	/**
	 * Album rows in the recently added view show the time each album was added and show its
	 * artist.
	 */
	private static final AlbumCell.Options albumOptionsWithTimeAdded = new AlbumCell.Options(){
		@Override
		public final boolean isCompact() {
			return false;
		}

		@Override
		public final boolean showsTimeAdded() {
			return true;
		}

		@Override
		public final AlbumCell.Options.ArtistViewType getArtistViewType() {
			return AlbumCell.Options.ArtistViewType.ARTIST;
		}
	};

	/**
	 * Album rows in the favorites view: the same as above but without the time added.
	 */
	private static final AlbumCell.Options albumOptionsWithoutTimeAdded = new AlbumCell.Options(){
		@Override
		public final boolean isCompact() {
			return false;
		}

		@Override
		public final boolean showsTimeAdded() {
			return false;
		}

		@Override
		public final AlbumCell.Options.ArtistViewType getArtistViewType() {
			return AlbumCell.Options.ArtistViewType.ARTIST;
		}
	};

	/**
	 * Artist rows in the recently added view show the time added and no subtitle.
	 */
	private static final ArtistCell.Options artistOptionsWithTimeAdded = new ArtistCell.Options() {
		@Override
		public final boolean isCompact() {
			return false;
		}

		@Override
		public final boolean showsTimeAdded() {
			return true;
		}

		@Override
		public final ArtistCell.Options.Subtitle getSubtitle() {
			return ArtistCell.Options.Subtitle.NONE;
		}
	};

	/**
	 * Artist rows in the favorites view show no time added and no subtitle.
	 */
	private static final ArtistCell.Options artistOptionsWithoutTimeAdded = new ArtistCell.Options() {
		@Override
		public final boolean isCompact() {
			return false;
		}

		@Override
		public final boolean showsTimeAdded() {
			return false;
		}

		@Override
		public final ArtistCell.Options.Subtitle getSubtitle() {
			return ArtistCell.Options.Subtitle.NONE;
		}
	};

	private static final PlaylistCellOptions playlistOptions = new PlaylistCellOptions() {
		@Override
		public final boolean isCompact() {
			return false;
		}

		@Override
		public final boolean hasContextMenu() {
			return true;
		}
	};

	/**
	 * Parsed from the "uri" argument in onCreate, and replaced there if its type is unsupported.
	 * Its link type chooses the view and is switched on again in onListItemClick.
	 */
	private SpotifyLink spotifyLink;
	/**
	 * Each menu delegate's source returns the activity, viewUri and a subview when it is called,
	 * so it sees the viewUri set in onCreate. This set (track, album, artist) reports the
	 * RECENTLY_ADDED subview.
	 */
	private TrackMenuDelegate trackMenuFull = new TrackMenuDelegate(TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes, TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.Yes, TrackMenuDelegate.CanRemoveTrack.No, new MenuItemSource(){

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final ViewUri.SubView getSubView() {
			return ViewUri.SubView.RECENTLY_ADDED;
		}

	});

	private AlbumMenuDelegate albumMenuFull = new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.No, AlbumMenuDelegate.CanRemoveFromCollection.Yes,AlbumMenuDelegate.CanDownload.Yes, new MenuTrackSource() {

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final ViewUri.SubView getSubView() {
			return ViewUri.SubView.RECENTLY_ADDED;
		}
	});

	private ArtistMenuDelegate artistMenu = new ArtistMenuDelegate(ArtistMenuDelegate.CanDownload.No, new MenuAlbumSource(){

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final ViewUri.SubView getSubView() {
			return ViewUri.SubView.RECENTLY_ADDED;
		}
	});

	/**
	 * Playlist menu for the recently added view: no download and no remove.
	 */
	private PlaylistMenuDelegate playlistMenuNoDownload = new PlaylistMenuDelegate(PlaylistMenuDelegate.CanDownload.No, PlaylistMenuDelegate.CanRemovePlaylist.No, new MenuPlaylistSource(){

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

	});

	private String title;

	/**
	 * The favorites set of delegates reports the CURRENT_FAVORITES subview. The favorites album
	 * menu also turns off download, while the favorites playlist menu turns it on.
	 */
	private TrackMenuDelegate trackMenuFavorites = new TrackMenuDelegate(TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes, TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.Yes, TrackMenuDelegate.CanRemoveTrack.No, new MenuItemSource(){

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final ViewUri.SubView getSubView() {
			return ViewUri.SubView.CURRENT_FAVORITES;
		}

	});

	private AlbumMenuDelegate albumMenuNoDownload = new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.No, AlbumMenuDelegate.CanRemoveFromCollection.Yes,AlbumMenuDelegate.CanDownload.No, new MenuTrackSource() {

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final ViewUri.SubView getSubView() {
			return ViewUri.SubView.CURRENT_FAVORITES;
		}
	});

	/**
	 * Scroll state from the saved bundle. It is kept until the first load that has rows, because
	 * restoring onto an empty list would lose the position, and it is cleared once applied so
	 * later reloads keep the user's scroll.
	 */
	Parcelable savedListState;

	ShufflePlayHeaderView shufflePlayHeader;

	ItemAdapter itemAdapter;

	private ArtistMenuDelegate artistMenuFavorites = new ArtistMenuDelegate(ArtistMenuDelegate.CanDownload.No, new MenuAlbumSource(){

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final ViewUri.SubView getSubView() {
			return ViewUri.SubView.CURRENT_FAVORITES;
		}
	});

	private PlaylistMenuDelegate playlistMenuWithDownload = new PlaylistMenuDelegate(PlaylistMenuDelegate.CanDownload.Yes, PlaylistMenuDelegate.CanRemovePlaylist.No, new MenuPlaylistSource(){

		@Override
		public final ViewUri.Verified getVerified() {
			return CollectionListFragment.this.viewUri;
		}

		@Override
		public final Context getContext() {
			return CollectionListFragment.this.getActivity();
		}

	});

	private ViewTimeTracker viewTimeTracker;

	LoadingView loadingView;

	LifecycleTracker lifecycleTracker;

	/**
	 * Logs the shuffle event, then shuffle-plays the whole collection URI, not the URI of the list
	 * shown.
	 */
	private View.OnClickListener shuffleClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			actionLogger.logEvent(getActivity(), viewUri, new ClientEvent(ClientEvent.Event.SHUFFLE_PLAY));
			playbackActions.shufflePlay(getActivity(), viewUri, ViewUri.SubView.NONE, CollectionUris.getCollectionUri());
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// The cursor is swapped in first, so the list has rows when the saved state is
			// restored.
			itemAdapter.swapCursor(data);
			if (savedListState != null && data.getCount() > 0) {
				getListView().onRestoreInstanceState(savedListState);
				savedListState = null;
			}
			loadingView.hide();
			// The header shows the number of rows, for example 12 when the cursor holds 12 items.
			ShufflePlayHeaderView.setItemCount(shufflePlayHeader, data.getCount());
			lifecycleTracker.markLoaded();
		}

		/**
		 * Releases the adapter's cursor.
		 */
		@Override
		public final void onLoaderReset(Loader<Cursor> loader) {
			itemAdapter.swapCursor(null);
		}

		/**
		 * Create a new {@link CursorLoader}.
		 */
		@Override
		public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// The args bundle from onCreate supplies the content URI, the projection and the sort.
			// The selection is null, so every row of that URI is queried, and the sort order
			// passed is the empty string.
			return new CursorLoader(getActivity(),
					Uri.parse(args.getString("uri")),
					args.getStringArray("projection"), null, null, args.getString("sort"));
		}
	};

	/**
	 * The URI is stored under "uri" and read in onCreate. It should be a recently added or current
	 * favorites link; any other type falls back to recently added.
	 */
	public static CollectionListFragment newInstance(String uri) {
		Bundle args = new Bundle();
		args.putString("uri", uri);

		CollectionListFragment ret = new CollectionListFragment();
		ret.setArguments(args);

		return ret;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The bundle is null on first creation, so there is then no state to restore.
		if (bundle != null) {
			savedListState = bundle.getParcelable(BUNDLE_LIST_STATE);
		}

		spotifyLink = new SpotifyLink(getArguments().getString("uri"));

		Bundle args = new Bundle();
		args.putString("sort", "");
		args.putStringArray("projection", ItemAdapter.PROJECTION);

		// Each branch of the switch below sets this, including the default, which falls through
		// into the recently added case.
		int loaderId = 0;
		int columns = getResources().getInteger(R.integer.collection_views_columns);
		// The grid adapter reports clicks by data position. Adding the header count lets
		// onListItemClick, which subtracts it, recover the same index. With one header, item 3 is
		// passed as 4 and turned back into 3.
		CellClickListener clickListener = new CellClickListener(){
			@Override
			public final void onItemClick(View view, int position, long id) {
				CollectionListFragment.this.onListItemClick(CollectionListFragment.this.getListView(), view,
						position + CollectionListFragment.this.getListView().getHeaderViewsCount(), id);
			}
		};

		// The default case asserts, then replaces spotifyLink and, lacking a break, falls into the
		// recently added case. So an unsupported link renders the recently added view, and later
		// clicks take that branch too.
		switch (spotifyLink.getLinkType()) {
			// Any other link shows the recently added items.
			default:
				Assertion.fail("Unsupported link type: " + spotifyLink.getLinkType());
				spotifyLink = new SpotifyLink(ViewUri.COLLECTION_RECENTLY_ADDED.toString());
			case COLLECTION_RECENTLY_ADDED:
				viewUri = ViewUri.COLLECTION_RECENTLY_ADDED;
				title = getString(R.string.collection_view_all_recently_added_title);

				// Tablets get a grid with the column count from resources and the click listener
				// above. Phones use ItemAdapter, whose row clicks arrive through the ListView.
				if (DeviceUtil.isTablet(getActivity())) {
					itemAdapter = new ItemGridAdapter(getActivity(),columns,trackMenuFull, trackOptions, albumMenuFull,
					                                  albumOptionsWithTimeAdded, artistMenu, artistOptionsWithTimeAdded,
					                                  playlistMenuNoDownload,
					                                  playlistOptions,
					                                  clickListener);
				} else {
					itemAdapter = new ItemAdapter(getActivity(), trackMenuFull, trackOptions,
					                                        albumMenuFull, albumOptionsWithTimeAdded, artistMenu,
					                                        artistOptionsWithTimeAdded,
					                                        playlistMenuNoDownload,
					                                        playlistOptions);
				}

				loaderId = R.id.loader_collection_recently_added_all;

				// The loader queries the collection's recently added URI, not the fragment's
				// argument URI.
				args.putString("uri", CollectionUris.getRecentlyAddedUri().toString());
				break;
			case COLLECTION_CURRENT_FAVORITES:
				viewUri = ViewUri.COLLECTION_CURRENT_FAVORITES;
				title = getString(R.string.collection_view_all_current_favorites_title);

				if (DeviceUtil.isTablet(getActivity())) {
					itemAdapter = new ItemGridAdapter(getActivity(),columns,
					                                     trackMenuFavorites,
					                                     trackOptions,
					                                     albumMenuNoDownload,
					                                     albumOptionsWithoutTimeAdded,
					                                     artistMenuFavorites,
					                                     artistOptionsWithoutTimeAdded,
					                                     playlistMenuWithDownload,
					                                     playlistOptions, clickListener);
				} else {
					itemAdapter = new ItemAdapter(getActivity(),
					                                         trackMenuFavorites,
					                                         trackOptions,
					                                         albumMenuNoDownload,
					                                         albumOptionsWithoutTimeAdded,
					                                         artistMenuFavorites,
					                                         artistOptionsWithoutTimeAdded,
					                                         playlistMenuWithDownload,
					                                         playlistOptions);
				}

				loaderId = R.id.loader_collection_current_favorites_all;

				args.putString("uri", CollectionUris.getCurrentFavoritesUri().toString());
				break;
		}

		// Created after the switch because it needs the viewUri chosen there.
		viewTimeTracker = ViewTrackerFactory.createViewTracker(getActivity(), viewUri);
		// initLoader reuses a loader that already has this id, so after a configuration change the
		// callbacks may receive the already loaded cursor instead of running a new query.
		getLoaderManager().initLoader(loaderId, args, loaderCallbacks);

		// The tracker is keyed by the view URI string. It restores from the same bundle, which may
		// be null on first creation.
		lifecycleTracker = new LifecycleTracker(getActivity(), viewUri.toString());
		lifecycleTracker.restoreState(bundle);

		// Needed so onCreateOptionsMenu is called, where the menu is cleared.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Tracking started here is stopped in onStop().
		lifecycleTracker.start();
	}

	@Override
	public final void onStop() {
		super.onStop();
		lifecycleTracker.stop();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// View time tracking started here is stopped in onPause().
		viewTimeTracker.enter();
	}

	@Override
	public final void onPause() {
		super.onPause();
		viewTimeTracker.leave();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu, so this view shows no options menu items.
		menu.clear();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.list_with_overlay,container, false);

		ListView list = (ListView)ret.findViewById(android.R.id.list);

		ViewGroup header = HeaderViews.createContainer(getActivity());

		// The header is made for the new ListView; the loader callback later updates its item
		// count.
		shufflePlayHeader = ShufflePlayHeaderView.create(list, inflater, shuffleClickListener);
		shufflePlayHeader.setUp();
		header.addView(shufflePlayHeader.getView());

		// The header is added as not selectable and counts toward getHeaderViewsCount, which is
		// why clicks are shifted by that count.
		list.addHeaderView(header, null, false);

		list.setFastScrollEnabled(true);

		setListAdapter(itemAdapter);
		// The list starts invisible while loading; the loading view, given the list, is hidden
		// when the first load finishes.
		list.setVisibility(View.INVISIBLE);

		// The loading view is added to the root layout. It must exist before onLoadFinished, which
		// calls hide on it.
		loadingView = LoadingView.create(LayoutInflater.from(getActivity()), getActivity(), list);
		((ViewGroup)ret).addView(loadingView);

		((FragmentHost)getActivity()).setTitle(this, this.title);
		((FragmentHost) getActivity()).invalidateActionBar();

		return ret;
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Registers this fragment to build row context menus, so onCreateContextMenu below is
		// called for long presses.
		getListView().setOnCreateContextMenuListener(this);
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The list state is saved only while the view exists. Otherwise nothing is stored, and
		// onCreate restores no scroll state.
		if (getView() != null) {
			bundle.putParcelable(BUNDLE_LIST_STATE, getListView().onSaveInstanceState());
		}

		lifecycleTracker.saveState(bundle);
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu is built by the long-pressed row itself when that row view implements the
		// listener. Rows that don't get an empty menu.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		View view = info.targetView;
		if (view instanceof View.OnCreateContextMenuListener) {
			((View.OnCreateContextMenuListener) view).onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public final void onListItemClick(ListView listView, View view, int position, long id) {
		// Turns the ListView position into an adapter position by removing the header rows.
		position -= getListView().getHeaderViewsCount();
		actionLogger.logEvent(getActivity(), viewUri, new ClientEvent(ClientEvent.Event.ITEM_CLICK));
		switch (spotifyLink.getLinkType()) {
			case COLLECTION_RECENTLY_ADDED: {
				SpotifyLink link = itemAdapter.getLink(position);
				// A track opens a TracksSection intent built with "time_added" and the track's
				// URI.
				if ( link.getLinkType() == SpotifyLink.LinkType.TRACK) {
					Intent intent = TracksSection.createIntent(getActivity(), "time_added", link.getUri());
					getActivity().startActivity(intent);
				} else if ( link.getLinkType() == SpotifyLink.LinkType.ALBUM) {
					// Assumes album rows are AlbumCell views. An album opens only when the cell
					// has a non-empty URI and at least one track; otherwise a toast reports the
					// album as unavailable.
					AlbumCell albumView = (AlbumCell) view;
					if ( !TextUtils.isEmpty(albumView.uri) && albumView.trackCount > 0) {
						Intent intent = MainActivity.createIntent(getActivity(), albumView.uri, albumView.name);
						getActivity().startActivity(intent);
					} else {
						ToastHelper.showUnavailableAlbum(getActivity());
					}
				} else {
					// Every other link type in this view is opened through the LinkNavigator.
					linkNavigator.openLink(getActivity(), view, link, viewUri);
				}
				break;
			}
			case COLLECTION_CURRENT_FAVORITES: {
				final SpotifyLink link = itemAdapter.getLink(position);
				linkNavigator.openLink(getActivity(), view, link, viewUri);
				break;
			}
			default:
				// onCreate replaces unsupported links, so this case is not reached after a normal
				// onCreate.
				Assertion.fail("unexpected link type: "+spotifyLink.getLinkType());
		}
	}

	@Override
	public final String getTitle(Context context) {
		// Set in onCreate from the chosen view's string resource; it is null before onCreate runs.
		return title;
	}

	@Override
	public final Fragment getFragment() {
		return this;
	}

}
