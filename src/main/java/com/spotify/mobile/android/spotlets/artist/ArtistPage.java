/*
 * Builds the scrollable artist page: a header view, an optional shuffle-play header, a top-tracks
 * section and album sections grouped by type, all joined in one SectionedAdapter. The constructor
 * wires the adapters and starts two cursor loaders. Their callback classes write back into this
 * page's package-visible fields (adapters, sectionAdapter, listState, shufflePlayHeader). Section
 * ids 0, 1 and 2 stand for the shuffle header, top tracks and albums, and onListItemClick switches
 * on ids 1 and 2. On tablets the header is an overlay; elsewhere it is placed ahead of the list
 * rows through HeaderListAdapter, which changes how click positions map to sections.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.text.Html;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.AlbumAdapter;
import com.spotify.mobile.android.ui.adapter.HeaderListAdapter;
import com.spotify.mobile.android.ui.adapter.ListAdapterWrapper;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.adapter.TrackAdapter;
import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanBrowseAlbum;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanBrowseArtist;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanDownload;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanRemoveFromCollection;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate.CanRemoveTrack;
import com.spotify.mobile.android.ui.page.ListPage;
import com.spotify.mobile.android.ui.view.ArtistHeaderView;
import com.spotify.mobile.android.ui.view.PlayableImageHeaderView;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public final class ArtistPage extends ListPage {

    /**
     * Artist identifier used to build the verified ARTIST view URI and the provider URIs for top
     * tracks, albums and shuffle tracks.
     */
    String artistId;
    /**
     * The view URI the user navigated from, not this page's own; it is passed to playback
     * alongside the page's ARTIST URI.
     */
    ViewUri.Verified viewUri;
    /**
     * Scroll state taken from restoreState and held until both loaders have delivered rows; the
     * loader callbacks apply it and then set it to null, so it is applied at most once per
     * restore.
     */
    Parcelable listState;
    /* package */ ActionLogger eventLogger;
    /* package */ PlaybackActions playHelper;
    TrackAdapter topTracksAdapter;
    AlbumAdapter albumsAdapter;
    /**
     * Created only when the SHUFFLE_PLAY toggle is on and null otherwise, so each use is guarded
     * by the same toggle check.
     */
    ShufflePlayHeaderView shufflePlayHeader;

    private ArtistHeaderView headerView;
    /**
     * Set only on non-tablet devices; onListItemClick treats null here as meaning positions need
     * no header offset.
     */
    private HeaderListAdapter headerSectionAdapter;
    SectionedAdapter sectionAdapter;
    /**
     * Top-track menus allow browsing to the album and removing the track from the collection, but
     * not browsing to the artist, downloading or removing the track.
     */
    private TrackMenuDelegate trackMenuDelegate = new TrackMenuDelegate(
            CanBrowseAlbum.Yes, // Show album
            CanBrowseArtist.No, // Hide artist
            CanDownload.No,
            CanRemoveFromCollection.Yes,
            CanRemoveTrack.No,
            new TrackMenuContext(this));

    /**
     * Album menus hide browse-to-artist and download, and allow removal from the collection.
     */
    private AlbumMenuDelegate albumMenuDelegate = new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.No,
            AlbumMenuDelegate.CanRemoveFromCollection.Yes,
            AlbumMenuDelegate.CanDownload.No,
            new AlbumMenuContext(this));

    private ViewTimeTracker impressionLogger;

    public ArtistPage(Context context, ViewGroup parent, LoaderManager loaderManager,
            String id, ViewUri.Verified navigatedFromViewUri) {
        super(context, parent);

        this.artistId = id;
        this.viewUri = navigatedFromViewUri;

        // Services
        eventLogger = ServiceLocator.get(ActionLogger.class);
        playHelper = ServiceLocator.get(PlaybackActions.class);
        // Impression tracker for this artist's view; resume enters it and pause leaves it.
        impressionLogger = ViewTrackerFactory.createViewTracker(context, ViewUri.ARTIST.verify(artistId));

        // header
        headerView = (ArtistHeaderView) LayoutInflater.from(context).inflate(
                R.layout.header_artist, null, false);
        headerView.bind(loaderManager, this.artistId, viewUri);

        // With shuffle play enabled, playback is started from the shuffle header, so the image
        // header's own play button is hidden.
        if (FeatureToggles.SHUFFLE_PLAY.isEnabled()) {
            // Shuffle play header
            shufflePlayHeader = ShufflePlayHeaderView.create(getListView(), getLayoutInflater(),
                                                        shuffleClickListener);
            ((PlayableImageHeaderView) headerView.findViewById(R.id.playable_header)).hidePlayButton();
        }

        // Sub-adapters
        topTracksAdapter = new TrackAdapter(context, trackMenuDelegate, trackCellOptions);
        albumsAdapter = new AlbumAdapter(context, albumMenuDelegate, albumCellOptions);

        // Album rows are grouped under four headers whose indexes come from
        // ArtistSectionAdapter.getSection. The order here must match that mapping: 0 albums, 1
        // singles, 2 compilations, 3 appears on.
        ArtistSectionAdapter artistSectionAdapter = new ArtistSectionAdapter(this, context, albumsAdapter);
        artistSectionAdapter.addSections(new String[]{
        		context.getString(R.string.artist_section_albums),
        		context.getString(R.string.artist_section_singles),
        		context.getString(R.string.artist_section_compilations),
        		context.getString(R.string.artist_section_appears_on)
        		});

        // SectionedAdapter
        sectionAdapter = new SectionedAdapter(context);
        if (FeatureToggles.SHUFFLE_PLAY.isEnabled()) {
            // The shuffle header is added as section 0 but stays hidden until the top tracks
            // callback finds the header visible and shows it.
            sectionAdapter.addSection(new ListAdapterWrapper(shufflePlayHeader.getHeaderView(), false), 0);
        	sectionAdapter.hideSections(new int[]{0});
        }
        sectionAdapter.addSection(topTracksAdapter, context.getString(R.string.artist_section_top_hits), 1);
        sectionAdapter.addSection(artistSectionAdapter, null, 2);
        sectionAdapter.refreshSection(1);
        sectionAdapter.refreshSection(2);

        // Put it all together
        if (DeviceUtil.isTablet(context)) {
            // Tablets show the header as an overlay outside the list. Other devices wrap it with
            // HeaderListAdapter as leading list rows, which is why onListItemClick has to
            // translate positions.
            addOverlay(headerView);
            setAdapter(sectionAdapter);
        } else {
            headerSectionAdapter = new HeaderListAdapter(headerView, sectionAdapter);
            setAdapter(headerSectionAdapter);
        }

        // The callback fields are declared at the end of the class, but as instance initializers
        // they are already set before this constructor body runs, so they are non-null here.
        loaderManager.initLoader(R.id.loader_artist_music_toptracks, null, topTracksLoaderCallbacks);
        loaderManager.initLoader(R.id.loader_artist_music_albums, null, albumsLoaderCallbacks);

        // on small screens the header listens to list scrolling
        if (DeviceUtil.isSmallScreen(getContext())) {
            getListView().setOnScrollListener(headerView.getScrollListener());
        }
    }

    public final void setArtistName(String name) {
        headerView.setTitle(name);
    }

    public final void setDescription(String description) {
        // The description arrives as HTML and is turned into plain text, dropping its markup.
        headerView.setDescription(Html.fromHtml(description).toString());
    }

    public final void setHeaderImage(Uri uri) {
        headerView.setImage(uri);
    }

    @Override
    public final void pause() {
        super.pause();
        impressionLogger.leave();
    }

    @Override
    public final void resume() {
        super.resume();
        impressionLogger.enter();
    }

    @Override
    public final void saveState(Bundle b) {
        super.saveState(b);

        // The header's hierarchy state is written into the "view-state" array read back from the
        // bundle after super.saveState; restoreState reads the same key.
        SparseArray<Parcelable> states = b.getSparseParcelableArray("view-state");
        headerView.saveHierarchyState(states);

        if (getListView() != null) {
            // Stored under "list" and later held in listState until the loaders can apply it.
            b.putParcelable("list", getListView().onSaveInstanceState());
        }
    }

    @Override
    public final void restoreState(Bundle b) {
        super.restoreState(b);

        SparseArray<Parcelable> states = b.getSparseParcelableArray("view-state");
        headerView.restoreHierarchyState(states);
        // Not applied here; the loader callbacks apply it once both sections have data.
        listState = b.getParcelable("list");
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // forward to the target view
        View target = ((AdapterContextMenuInfo) menuInfo).targetView;
        if (!(target instanceof OnCreateContextMenuListener)) {
            // Only views that implement OnCreateContextMenuListener build their own menus; any
            // other target is reported through Assertion.fail and gets no items.
            Assertion.fail("target view must be of type onCreateContextMenuListener");
        } else {
            ((OnCreateContextMenuListener) target).onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public final void onListItemClick(View v, int position, long id) {
        int sectionId;

        // With header rows placed ahead of the list, clicks on those rows are ignored and the
        // remaining positions are converted to SectionedAdapter positions before the section
        // lookup.
        if (headerSectionAdapter != null) {
            if (headerSectionAdapter.isHeader(position)) {
                /* Clicked on one of the headers. Ignore. */
                return;
            }
            sectionId = sectionAdapter.getSectionId(headerSectionAdapter.getAdapterPosition(position));
        } else {
            sectionId = sectionAdapter.getSectionId(position);
        }

        switch (sectionId) {
        case 1: // Top tracks
            // With shuffle play on, a top-track click is handed to the shuffle header instead of
            // playing that track directly.
            if (FeatureToggles.SHUFFLE_PLAY.isEnabled()) {
                shufflePlayHeader.onTrackClicked();
            } else {
                // Play the top tracks with the clicked on track as current.
                Uri u = com.spotify.mobile.android.provider.ProviderUris.getTopTracksUri(artistId);
                PlaybackActions.play(getContext(), ViewUri.ARTIST.verify(artistId),
                                         ViewUri.SubView.NONE, viewUri, u, id, false);
            }
            break;
        case 2: // Album
            // Rows in section 2 are AlbumCell views, so the cast holds. An unavailable album opens
            // nothing and shows a toast instead.
            AlbumCell cell = (AlbumCell)v;
            if (cell.available) {
                getContext().startActivity(MainActivity.createIntent(getContext(), cell.uri, cell.name));
            } else {
                ToastHelper.showUnavailableAlbum(getContext());
            }
            break;
        default:
            Assertion.fail("Unknown section id");
        }
    }


    /**
     * Static options shared by every ArtistPage: top tracks show the album but not the artist, and
     * album cells use the YEAR view type.
     */
    private static final TrackCellOptions trackCellOptions = new TopTracksCellOptions();

    private static final AlbumCell.Options albumCellOptions = new AlbumCellOptions();

    /**
     * Each of these listeners and callbacks keeps a reference to this page, and the constructor
     * hands them to ShufflePlayHeaderView.create and initLoader.
     */
    private View.OnClickListener shuffleClickListener = new ShuffleClickListener(this);

    private LoaderManager.LoaderCallbacks<Cursor> topTracksLoaderCallbacks = new TopTracksLoaderCallbacks(this);

    private LoaderManager.LoaderCallbacks<Cursor> albumsLoaderCallbacks = new AlbumsLoaderCallbacks(this);
}
