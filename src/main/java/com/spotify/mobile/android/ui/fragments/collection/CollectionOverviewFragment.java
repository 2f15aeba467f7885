/*
 * Shows the user's collection as one list with a shuffle-play header, a current favorites section
 * and a recently added section, each followed by a view-all row. Two cursor loaders, started in
 * onActivityCreated, fill the section adapters built in onCreateView. Each loader result refreshes
 * its section, decides whether its view-all row shows, and reports to a shared load listener that
 * hides the loading view and switches between the list and the empty view. Clicks from list rows,
 * or from tablet grid cells, go to handleItemAction keyed by section id: 0 is recently added, 1
 * its view-all, 2 favorites and 3 its view-all. The saved scroll state is reapplied once, when the
 * load listener reports completion.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.CellClickListener;
import com.spotify.mobile.android.ui.adapter.ItemGridAdapter;
import com.spotify.mobile.android.ui.adapter.ItemAdapter;
import com.spotify.mobile.android.ui.adapter.ListAdapterWrapper;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.cell.ArtistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.fragments.TitledFragment;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.ArtistMenuDelegate;
import com.spotify.mobile.android.ui.menus.MenuAlbumSource;
import com.spotify.mobile.android.ui.menus.MenuArtistSource;
import com.spotify.mobile.android.ui.menus.MenuPlaylistSource;
import com.spotify.mobile.android.ui.menus.MenuTrackSource;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.ui.view.HeaderViews;
import com.spotify.mobile.android.ui.view.LoadingView;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.LoadingStateListener;
import com.spotify.mobile.android.util.LinkNavigator;
import com.spotify.mobile.android.util.SectionLoadListener;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.tracking.LifecycleTracker;

/**
 * State is spread across instance fields set in the constructor, onCreate, onCreateView and
 * onActivityCreated, so the loader and click callbacks depend on these running first in the
 * framework's order.
 */
public final class CollectionOverviewFragment extends ListFragment implements CollectionPage, TitledFragment
{
    /**
     * The services are looked up from ServiceLocator in the constructor, so they exist before any
     * lifecycle callback runs.
     */
    ActionLogger eventLogger;
    PlaybackActions actionDispatcher;
    /**
     * Holds the list scroll state read from a saved bundle until the first completed load, then is
     * cleared so later reloads keep the user's current position.
     */
    Parcelable savedListState;
    /**
     * Set in onCreateView; onListItemClick, the load listener and onSaveInstanceState all read it,
     * and only onSaveInstanceState checks it for null.
     */
    ListView listView;
    ViewUri.Verified viewUri;
    /**
     * Can be null if the layout has no list_container view; updateVisibility checks for that
     * before touching it.
     */
    View listContainer;
    CollectionEmptyView emptyView;
    SectionedAdapter sectionAdapter;
    /**
     * Built with 2, matching the two loaders that report to it under keys 0 and 2; its listener
     * hides the loading view and picks the list or the empty view.
     */
    SectionLoadListener<Integer> loadStateCallback;
    private LinkNavigator linkNavigator;
    LifecycleTracker trackingLogger;
    private ViewTimeTracker viewTimeTracker;
    LoadingView loadingView;
    ShufflePlayHeaderView shufflePlayHeader;
    /**
     * The first four delegates serve recently added and report the RECENTLY_ADDED subview. The
     * last four serve favorites and report CURRENT_FAVORITES, apart from the playlist menus, whose
     * source has no subview.
     */
    private TrackMenuDelegate trackMenuFull;
    private AlbumMenuDelegate albumMenuFull;
    private ArtistMenuDelegate artistMenu;
    private PlaylistMenuDelegate playlistMenuNoDownload;
    private TrackMenuDelegate trackMenuNoRemove;
    private AlbumMenuDelegate albumMenuNoBrowse;
    private ArtistMenuDelegate artistMenuNoDownload;
    private PlaylistMenuDelegate playlistMenuWithDownload;
    /**
     * Replaced on every onCreateView: grid adapters on tablets, list adapters on phones. The
     * loaders swap their cursors into whichever adapter is current.
     */
    ItemAdapter recentlyAddedAdapter;
    ItemAdapter favoritesAdapter;
    /**
     * Shared by all instances. The WithOfflineState variants go to recently added and the
     * WithoutOfflineState variants to favorites; the track and playlist options are used by both
     * sections.
     */
    private static final TrackCellOptions trackCellOptions;
    private static final AlbumCell.Options albumOptionsWithOfflineState;
    private static final AlbumCell.Options albumOptionsWithoutOfflineState;
    private static final ArtistCell.Options artistOptionsWithOfflineState;
    private static final ArtistCell.Options artistOptionsWithoutOfflineState;
    private static final PlaylistCellOptions playlistCellOptions;
    
    /**
     * The menu sources read viewUri each time they are asked, not at construction, so they see the
     * value assigned later in onCreate(Bundle); before that they return null.
     */
    public CollectionOverviewFragment()
    {
        // These lookups run at construction, before the fragment is attached to an activity.
        eventLogger = ServiceLocator.get(ActionLogger.class);
        actionDispatcher = ServiceLocator.get(PlaybackActions.class);
        linkNavigator = ServiceLocator.get(LinkNavigator.class);
        // Recently added track menu: can browse album and artist and remove the track from the
        // collection, but cannot download it or remove the track.
        trackMenuFull = new TrackMenuDelegate(TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes, TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.Yes, TrackMenuDelegate.CanRemoveTrack.No, new MenuTrackSource() {
            @Override
            public final Context getContext() {
                // getActivity() is read on each call, so the menu gets the current activity, or
                // null while the fragment is detached.
                return getActivity();
            }
            
            @Override
            public final ViewUri.Verified getVerified() {
                // Returns null until onCreate assigns viewUri.
                return viewUri;
            }
            
            @Override
            public final ViewUri.SubView getSubView() {
                return ViewUri.SubView.RECENTLY_ADDED;
            }
        });
        // Recently added album menu: allows browsing the artist, removing from the collection and
        // downloading.
        albumMenuFull = new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.Yes, AlbumMenuDelegate.CanRemoveFromCollection.Yes, AlbumMenuDelegate.CanDownload.Yes, new MenuAlbumSource() {
            @Override
            public final Context getContext() {
                return getActivity();
            }
            
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final ViewUri.SubView getSubView() {
                return ViewUri.SubView.RECENTLY_ADDED;
            }
        });
        // Recently added artist menu: download is off; artistMenuNoDownload below has the same
        // flag and differs only in its subview.
        artistMenu = new ArtistMenuDelegate(ArtistMenuDelegate.CanDownload.No, new MenuArtistSource() {
            @Override
            public final Context getContext() {
                return getActivity();
            }
            
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final ViewUri.SubView getSubView() {
                return ViewUri.SubView.RECENTLY_ADDED;
            }
        });
        // Neither playlist menu allows removing the playlist; this one, for recently added, also
        // has download off.
        playlistMenuNoDownload = new PlaylistMenuDelegate(PlaylistMenuDelegate.CanDownload.No, PlaylistMenuDelegate.CanRemovePlaylist.No, new MenuPlaylistSource() {
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final Context getContext() {
                return getActivity();
            }
        });
        // Favorites track menu: the same flags as trackMenuFull except that removal from the
        // collection is off.
        trackMenuNoRemove = new TrackMenuDelegate(TrackMenuDelegate.CanBrowseAlbum.Yes, TrackMenuDelegate.CanBrowseArtist.Yes, TrackMenuDelegate.CanDownload.No, TrackMenuDelegate.CanRemoveFromCollection.No, TrackMenuDelegate.CanRemoveTrack.No, new MenuTrackSource() {
            @Override
            public final Context getContext() {
                return getActivity();
            }
            
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final ViewUri.SubView getSubView() {
                return ViewUri.SubView.CURRENT_FAVORITES;
            }
        });
        // Favorites album menu: artist browsing, removal from the collection and download are all
        // off.
        albumMenuNoBrowse = new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.No, AlbumMenuDelegate.CanRemoveFromCollection.No, AlbumMenuDelegate.CanDownload.No, new MenuAlbumSource() {
            @Override
            public final Context getContext() {
                return getActivity();
            }
            
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final ViewUri.SubView getSubView() {
                return ViewUri.SubView.CURRENT_FAVORITES;
            }
        });
        artistMenuNoDownload = new ArtistMenuDelegate(ArtistMenuDelegate.CanDownload.No, new MenuArtistSource() {
            @Override
            public final Context getContext() {
                return getActivity();
            }
            
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final ViewUri.SubView getSubView() {
                return ViewUri.SubView.CURRENT_FAVORITES;
            }
        });
        // Playlists in favorites are the only ones in this screen whose menu offers download.
        playlistMenuWithDownload = new PlaylistMenuDelegate(PlaylistMenuDelegate.CanDownload.Yes, PlaylistMenuDelegate.CanRemovePlaylist.No, new MenuPlaylistSource() {
            @Override
            public final ViewUri.Verified getVerified() {
                return viewUri;
            }
            
            @Override
            public final Context getContext() {
                return getActivity();
            }
        });
    }
    
    static {
        // Tracks show their album but no number, in both sections.
        trackCellOptions = new TrackCellOptions() {
            @Override
            public final boolean showNumber() {
                return false;
            }
            
            @Override
            public final boolean showAlbum() {
                return true;
            }
        };
        // Used by recently added: shows the artist, hides the year and shows offline state.
        albumOptionsWithOfflineState = new AlbumCell.Options() {
            @Override
            public final AlbumCell.Options.ArtistViewType getArtistViewType() {
                return AlbumCell.Options.ArtistViewType.ARTIST;
            }
            
            @Override
            public final boolean showYear() {
                return false;
            }
            
            @Override
            public final boolean showOfflineState() {
                return true;
            }
        };
        // This differs from albumOptionsWithOfflineState only in showOfflineState; both show the artist.
        albumOptionsWithoutOfflineState = new AlbumCell.Options() {
            @Override
            public final AlbumCell.Options.ArtistViewType getArtistViewType() {
                return AlbumCell.Options.ArtistViewType.ARTIST;
            }
            
            @Override
            public final boolean showYear() {
                return false;
            }
            
            @Override
            public final boolean showOfflineState() {
                return false;
            }
        };
        // Used by recently added: no subtitle, no follower count, offline state shown.
        artistOptionsWithOfflineState = new ArtistCell.Options() {
            @Override
            public final ArtistCell.Options.Subtitle getSubtitle() {
                return ArtistCell.Options.Subtitle.NONE;
            }
            
            @Override
            public final boolean showFollowers() {
                return false;
            }
            
            @Override
            public final boolean showOfflineState() {
                return true;
            }
        };
        // This differs from artistOptionsWithOfflineState only in showOfflineState; both have no
        // subtitle.
        artistOptionsWithoutOfflineState = new ArtistCell.Options() {
            @Override
            public final ArtistCell.Options.Subtitle getSubtitle() {
                return ArtistCell.Options.Subtitle.NONE;
            }
            
            @Override
            public final boolean showFollowers() {
                return false;
            }
            
            @Override
            public final boolean showOfflineState() {
                return false;
            }
        };
        // Playlists show their track count but not their owner, in both sections.
        playlistCellOptions = new PlaylistCellOptions() {
            @Override
            public final boolean showOwner() {
                return false;
            }
            
            @Override
            public final boolean showTrackCount() {
                return true;
            }
        };
    }
    
    /**
     * Creates the fragment and gives it an empty arguments bundle rather than none.
     */
    public static CollectionOverviewFragment newInstance() {
        final CollectionOverviewFragment collectionOverviewFragment = new CollectionOverviewFragment();
        collectionOverviewFragment.setArguments(new Bundle());
        return collectionOverviewFragment;
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // viewUri is only set here, after construction; the menu sources, event logging and
        // shuffle play read it later.
        this.viewUri = ViewUri.COLLECTION_OVERVIEW;
        // The bundle is null on a fresh start, so saved list state is read only when the fragment
        // is being restored.
        if (bundle != null) {
            this.savedListState = bundle.getParcelable("list");
        }
        (this.trackingLogger = new LifecycleTracker(this.getActivity(), this.viewUri.toString())).restoreState(bundle);
        // The view time tracker exists from here on, so onPageShown and onPageHidden must not be
        // called before onCreate.
        this.viewTimeTracker = ViewTrackerFactory.createViewTracker(this.getActivity(), this.viewUri);
        this.setHasOptionsMenu(true);
        // The count 2 matches the two loaders that call onSectionLoaded, with keys 0 and 2.
        this.loadStateCallback = new SectionLoadListener<Integer>(2, new LoadingStateListener() {
            @Override
            public final void onEmpty() {
                // Both outcomes hide the loading view first, so it goes away whether or not data
                // came back.
                CollectionOverviewFragment.this.loadingView.hide();
                this.updateVisibility(true);
            }
            
            @Override
            public final void onNotEmpty() {
                CollectionOverviewFragment.this.loadingView.hide();
                this.updateVisibility(false);
            }
            
            // When the data is empty, the empty view is shown and the list is hidden. Otherwise it
            // is the reverse.
            private void updateVisibility(final boolean empty) {
                int emptyViewVisibility;
                if (empty) {
                    emptyViewVisibility = View.VISIBLE;
                }
                else {
                    emptyViewVisibility = View.GONE;
                }
                CollectionOverviewFragment.this.emptyView.setVisibility(emptyViewVisibility);
                int listVisibility;
                if (empty) {
                    listVisibility = View.GONE;
                }
                else {
                    listVisibility = View.VISIBLE;
                }
                CollectionOverviewFragment.this.listView.setVisibility(listVisibility);
                if (CollectionOverviewFragment.this.listContainer != null) {
                    int containerVisibility;
                    if (empty) {
                        containerVisibility = View.GONE;
                    }
                    else {
                        containerVisibility = View.VISIBLE;
                    }
                    CollectionOverviewFragment.this.listContainer.setVisibility(containerVisibility);
                }
            }
            
            @Override
            public final void onComplete() {
                // Scroll state is restored only once; clearing savedListState stops later loader
                // updates from jumping back to the saved position.
                if (CollectionOverviewFragment.this.savedListState != null) {
                    CollectionOverviewFragment.this.listView.onRestoreInstanceState(CollectionOverviewFragment.this.savedListState);
                    CollectionOverviewFragment.this.savedListState = null;
                }
            }
        });
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        // Lifecycle tracking runs between onStart and onStop, and the two calls are paired.
        this.trackingLogger.start();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        this.trackingLogger.stop();
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the framework attaches the returned view
        // itself.
        final ViewGroup root = (ViewGroup)layoutInflater.inflate(R.layout.list_with_overlay, viewGroup, false);
        // On tablets each section gets a grid adapter with its column count from resources, plus
        // its own click listener that passes a fixed section id (0 or 2) and the cell position.
        if (DeviceUtil.isTablet(this.getActivity())) {
            final int columns = this.getResources().getInteger(R.integer.collection_views_columns);
            final CellClickListener recentlyAddedListener = new CellClickListener() {
                @Override
                public final void onItemClick(final View view, final int position, final long id) {
                    CollectionOverviewFragment.this.handleItemAction(view, 0, position);
                }
            };
            // Recently added grid: the full menus and the with-offline-state album and artist
            // options.
            this.recentlyAddedAdapter = new ItemGridAdapter(this.getActivity(), columns, this.trackMenuFull, CollectionOverviewFragment.trackCellOptions, this.albumMenuFull, CollectionOverviewFragment.albumOptionsWithOfflineState, this.artistMenu, CollectionOverviewFragment.artistOptionsWithOfflineState, this.playlistMenuNoDownload, CollectionOverviewFragment.playlistCellOptions, recentlyAddedListener);
            final CellClickListener favoritesListener = new CellClickListener() {
                @Override
                public final void onItemClick(final View view, final int position, final long id) {
                    CollectionOverviewFragment.this.handleItemAction(view, 2, position);
                }
            };
            // Favorites grid: the restricted menus, the favorites playlist menu with download, and
            // the without-offline-state options.
            this.favoritesAdapter = new ItemGridAdapter(this.getActivity(), columns, this.trackMenuNoRemove, CollectionOverviewFragment.trackCellOptions, this.albumMenuNoBrowse, CollectionOverviewFragment.albumOptionsWithoutOfflineState, this.artistMenuNoDownload, CollectionOverviewFragment.artistOptionsWithoutOfflineState, this.playlistMenuWithDownload, CollectionOverviewFragment.playlistCellOptions, favoritesListener);
        }
        else {
            // On phones both sections use plain list adapters. Clicks then reach handleItemAction
            // through onListItemClick, not through a CellClickListener.
            this.recentlyAddedAdapter = new ItemAdapter(this.getActivity(), this.trackMenuFull, CollectionOverviewFragment.trackCellOptions, this.albumMenuFull, CollectionOverviewFragment.albumOptionsWithOfflineState, this.artistMenu, CollectionOverviewFragment.artistOptionsWithOfflineState, this.playlistMenuNoDownload, CollectionOverviewFragment.playlistCellOptions);
            this.favoritesAdapter = new ItemAdapter(this.getActivity(), this.trackMenuNoRemove, CollectionOverviewFragment.trackCellOptions, this.albumMenuNoBrowse, CollectionOverviewFragment.albumOptionsWithoutOfflineState, this.artistMenuNoDownload, CollectionOverviewFragment.artistOptionsWithoutOfflineState, this.playlistMenuWithDownload, CollectionOverviewFragment.playlistCellOptions);
        }
        this.listView = (ListView)root.findViewById(android.R.id.list);
        // Two separate view-all rows are inflated because a view can have only one parent; each
        // one is wrapped as its own untitled section.
        final View recentlyAddedViewAll = LayoutInflater.from(this.getActivity()).inflate(R.layout.collection_overview_section_view_all, this.listView, false);
        final View favoritesViewAll = LayoutInflater.from(this.getActivity()).inflate(R.layout.collection_overview_section_view_all, this.listView, false);
        this.listContainer = root.findViewById(R.id.list_container);
        (this.emptyView = (CollectionEmptyView)layoutInflater.inflate(R.layout.placeholder_collection_empty, null, false)).setViewType(CollectionEmptyView.ViewType.OVERVIEW);
        this.emptyView.setVisibility(View.GONE);
        // The empty view fills the container in both directions.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Added to the root next to the list, so updateVisibility can switch between the two.
        root.addView(this.emptyView, layoutParams);
        (this.sectionAdapter = new SectionedAdapter(this.getActivity())).addSection(this.favoritesAdapter, this.getActivity().getString(R.string.collection_overview_section_current_favorites), 2);
        this.sectionAdapter.addUntitledSection(new ListAdapterWrapper(favoritesViewAll, true), 3);
        this.sectionAdapter.addSection(this.recentlyAddedAdapter, this.getActivity().getString(R.string.collection_overview_section_recently_added), 0);
        this.sectionAdapter.addUntitledSection(new ListAdapterWrapper(recentlyAddedViewAll, true), 1);
        // Both content sections are refreshed once with their adapters before any loader has
        // supplied a cursor.
        this.sectionAdapter.refreshSection(0);
        this.sectionAdapter.refreshSection(2);
        // Sections 1 and 3 are the "view all" rows; the loaders show them once a section reaches its item limit.
        this.sectionAdapter.hideSections(new int[] { 1, 3 });
        // The shuffle header sits inside a container built by HeaderViews, and the container is
        // what the list receives.
        final ViewGroup headerContainer = HeaderViews.createContainer(this.getActivity());
        this.shufflePlayHeader = ShufflePlayHeaderView.create(this.listView, layoutInflater, this.shuffleClickListener);
        headerContainer.addView(this.shufflePlayHeader.getView());
        this.shufflePlayHeader.setTitle(this.getResources().getString(R.string.header_shuffle_play_collection));
        // Added as a non-selectable header. Its one row shifts every list position by one, which
        // onListItemClick subtracts.
        this.listView.addHeaderView(headerContainer, null, false);
        this.loadingView = LoadingView.create(LayoutInflater.from(this.getActivity()));
        // The loading view lives in a list footer whose height comes from the section height
        // dimension.
        final View footerView = LoadingView.createFooter(this.getActivity(), this.loadingView, (int)this.getResources().getDimension(R.dimen.loading_view_list_section_height));
        this.listView.addFooterView(footerView);
        this.listView.setFastScrollEnabled(true);
        // The header and footer are added before the adapter is set, which ListView on older
        // Android versions requires.
        this.setListAdapter(this.sectionAdapter);
        return root;
    }
    
    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Loaders start only after onCreateView has built the adapters their callbacks write into.
        // initLoader reuses an existing loader with the same id and delivers its last result
        // again.
        this.getLoaderManager().initLoader(R.id.loader_collection_recently_added, null, this.recentlyAddedLoader);
        this.getLoaderManager().initLoader(R.id.loader_collection_current_favorites, null, this.favoritesLoader);
    }
    
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registers this fragment for context menus on the list; onCreateContextMenu then hands
        // each request to the pressed row.
        this.getListView().setOnCreateContextMenuListener(this);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The list state is saved only if the view exists. It is stored under the key "list",
        // which onCreate(Bundle) reads back.
        if (this.listView != null) {
            // Stored under "list", the key onCreate reads, and only when the view exists; before
            // onCreateView, or without a view, nothing is saved for it.
            bundle.putParcelable("list", this.listView.onSaveInstanceState());
        }
        // Tracker state is saved in the same bundle that onCreate passes to restoreState.
        this.trackingLogger.saveState(bundle);
    }
    
    @Override
    public final void onPageShown() {
        // Viewing time is counted between onPageShown and onPageHidden, which are expected to come
        // in pairs.
        this.viewTimeTracker.enter();
    }
    
    @Override
    public final void onPageHidden() {
        this.viewTimeTracker.leave();
    }
    
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The loading view is created in onCreateView, so it is disposed along with the view, not
        // in onDestroy.
        this.loadingView.dispose();
    }
    
    @Override
    public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The cast relies on context menus being registered only on the list view, whose menu info
        // is an AdapterContextMenuInfo.
        final View targetView = ((AdapterView.AdapterContextMenuInfo)contextMenuInfo).targetView;
        // A row view that does not build its own menu gets no menu items.
        if (targetView instanceof View.OnCreateContextMenuListener) {
            ((View.OnCreateContextMenuListener)targetView).onCreateContextMenu(contextMenu, view, contextMenuInfo);
        }
    }
    
    /**
     * Dispatches a click by section id and position within the section. Content clicks (0 and 2)
     * log an ITEM_CLICK with their subview first; view-all clicks (1 and 3) log nothing and open
     * the full list by an internal collection URI.
     */
    private void handleItemAction(final View view, final int section, final int position) {
        switch (section) {
            case 0: {
                this.eventLogger.logEvent(this.getActivity(), this.viewUri, ViewUri.SubView.RECENTLY_ADDED, new ClientEvent(ClientEvent.Event.ITEM_CLICK));
                final SpotifyLink link = this.recentlyAddedAdapter.getLink(position);
                // A recently added track opens TracksSection with the "time_added" key and the
                // track's URI instead of going through linkNavigator.
                if (link.getLinkType() == SpotifyLink.LinkType.TRACK) {
                    this.getActivity().startActivity(TracksSection.createIntent(this.getActivity(), "time_added", link.getUri()));
                    break;
                }
                if (link.getLinkType() == SpotifyLink.LinkType.ALBUM) {
                    // For albums the clicked view is read as an AlbumCell to get its uri, name and
                    // track count.
                    final AlbumCell albumCell = (AlbumCell)view;
                    // An album with an empty URI or a track count of zero or less shows an
                    // unavailable toast instead of opening. For example, a trackCount of 0 shows
                    // the toast even when the uri is set.
                    if (TextUtils.isEmpty(albumCell.uri) || albumCell.trackCount <= 0) {
                        ToastHelper.showUnavailableAlbum(this.getActivity());
                        break;
                    }
                    this.getActivity().startActivity(MainActivity.createIntent(this.getActivity(), albumCell.uri, albumCell.name));
                    break;
                }
                else {
                    // Any other link type from recently added is opened by linkNavigator, which
                    // also gets the clicked view and this screen's viewUri.
                    this.linkNavigator.openLink(this.getActivity(), view, link, this.viewUri);
                    break;
                }
            }
            case 1: {
                this.getActivity().startActivity(MainActivity.createIntent(this.getActivity(), "spotify:internal:collection:recently_added"));
                break;
            }
            case 2: {
                this.eventLogger.logEvent(this.getActivity(), this.viewUri, ViewUri.SubView.CURRENT_FAVORITES, new ClientEvent(ClientEvent.Event.ITEM_CLICK));
                // Favorites items always go through linkNavigator, with no album availability
                // check.
                this.linkNavigator.openLink(this.getActivity(), view, this.favoritesAdapter.getLink(position), this.viewUri);
                break;
            }
            case 3: {
                this.startActivity(MainActivity.createIntent(this.getActivity(), "spotify:internal:collection:current_favorites"));
                break;
            }
            // Any other section id does nothing.
            default:
                break;
        }
    }
    
    @Override
    public final void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        // Header rows are subtracted first: with the one header container added in onCreateView,
        // list position 5 becomes adapter position 4. The sectioned adapter then maps that to a
        // section id and to a position within that section.
        final int section = this.sectionAdapter.getSectionId(position - this.listView.getHeaderViewsCount());
        this.handleItemAction(view, section, this.sectionAdapter.getPositionInSection(position - this.listView.getHeaderViewsCount(), section));
    }
    
    @Override
    public final String getTitle(final Context context) {
        // The page title comes from a string resource and is resolved with the caller's context.
        return context.getString(R.string.collection_overview_page_indicator);
    }
    
    @Override
    public final Fragment getFragment() {
        // Returns this same instance.
        return this;
    }
    
    /**
     * Logs SHUFFLE_PLAY and then shuffle-plays the URI from CollectionUris.getCollectionUri(),
     * with no subview.
     */
    private final View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            CollectionOverviewFragment.this.eventLogger.logEvent(CollectionOverviewFragment.this.getActivity(), CollectionOverviewFragment.this.viewUri, new ClientEvent(ClientEvent.Event.SHUFFLE_PLAY));
            final Uri uri = CollectionUris.getCollectionUri();
            final Context context = CollectionOverviewFragment.this.getActivity();
            final ViewUri.Verified verified = CollectionOverviewFragment.this.viewUri;
            CollectionOverviewFragment.this.actionDispatcher.shufflePlay(context, verified, ViewUri.SubView.NONE, uri);
        }
    };
    /**
     * Recently added loader: it fills section 0, sets the shuffle header count and decides whether
     * view-all row 1 shows.
     */
    private LoaderManager.LoaderCallbacks<Cursor> recentlyAddedLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public final void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            CollectionOverviewFragment.this.recentlyAddedAdapter.changeCursor(cursor);
            final int limit = CollectionOverviewFragment.this.getResources().getInteger(R.integer.collection_recently_added_item_limit);
            // refreshSection(0) is the left operand of &&, so it runs on every result. Row 1 shows
            // only when refreshSection returns true and the cursor holds at least the limit. For
            // example, with a limit of 10, 10 rows show it and 9 hide it.
            if (CollectionOverviewFragment.this.sectionAdapter.refreshSection(0) && cursor.getCount() >= limit) {
                CollectionOverviewFragment.this.sectionAdapter.showSections(new int[] { 1 });
            }
            else {
                CollectionOverviewFragment.this.sectionAdapter.hideSections(new int[] { 1 });
            }
            // The header count comes only from the recently added cursor; favorites results never
            // change it.
            ShufflePlayHeaderView.setItemCount(CollectionOverviewFragment.this.shufflePlayHeader, cursor.getCount());
            // Reports under key 0, one of the two keys the load listener was built to expect.
            CollectionOverviewFragment.this.loadStateCallback.onSectionLoaded(Integer.valueOf(0), cursor);
            // Both loaders call markLoaded, so the tracker receives it once per finished load from
            // either section.
            CollectionOverviewFragment.this.trackingLogger.markLoaded();
        }
        
        @Override
        public final void onLoaderReset(final Loader<Cursor> loader) {
            // Drops the adapter's cursor when the loader resets, because the LoaderCallbacks
            // contract says the old data is about to become unavailable.
            CollectionOverviewFragment.this.recentlyAddedAdapter.changeCursor(null);
        }
        
        @Override
        public final Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
            // Queries the recently added URI with ItemAdapter.PROJECTION, passing "limit=" plus
            // the item limit as the selection string, with no selection arguments or sort order.
            return new CursorLoader(CollectionOverviewFragment.this.getActivity(), CollectionUris.getRecentlyAddedUri(), ItemAdapter.PROJECTION, "limit=" + CollectionOverviewFragment.this.getResources().getInteger(R.integer.collection_recently_added_item_limit), null, null);
        }
    };
    /**
     * Favorites loader: it mirrors the recently added one for section 2 and view-all row 3, with
     * its own limit resource, and leaves the shuffle header untouched.
     */
    private LoaderManager.LoaderCallbacks<Cursor> favoritesLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public final void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            CollectionOverviewFragment.this.favoritesAdapter.changeCursor(cursor);
            final int limit = CollectionOverviewFragment.this.getResources().getInteger(R.integer.collection_current_favorites_item_limit);
            // The same rule as for recently added: row 3 shows only when refreshSection(2) returns
            // true and the cursor count reaches the favorites limit.
            if (CollectionOverviewFragment.this.sectionAdapter.refreshSection(2) && cursor.getCount() >= limit) {
                CollectionOverviewFragment.this.sectionAdapter.showSections(new int[] { 3 });
            }
            else {
                CollectionOverviewFragment.this.sectionAdapter.hideSections(new int[] { 3 });
            }
            // Reports under key 2, the second key the load listener counts.
            CollectionOverviewFragment.this.loadStateCallback.onSectionLoaded(Integer.valueOf(2), cursor);
            CollectionOverviewFragment.this.trackingLogger.markLoaded();
        }
        
        @Override
        public final void onLoaderReset(final Loader<Cursor> loader) {
            // Releases the favorites adapter's cursor on reset, as for recently added.
            CollectionOverviewFragment.this.favoritesAdapter.changeCursor(null);
        }
        
        @Override
        public final Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
            // Queries the current favorites URI the same way, with the favorites limit in the
            // selection string.
            return new CursorLoader(CollectionOverviewFragment.this.getActivity(), CollectionUris.getCurrentFavoritesUri(), ItemAdapter.PROJECTION, "limit=" + CollectionOverviewFragment.this.getResources().getInteger(R.integer.collection_current_favorites_item_limit), null, null);
        }
    };
}
