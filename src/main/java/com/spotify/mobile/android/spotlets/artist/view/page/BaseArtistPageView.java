package com.spotify.mobile.android.spotlets.artist.view.page;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.ProviderUris;
import com.spotify.mobile.android.spotlets.artist.presenter.ArtistPageListener;
import com.spotify.mobile.android.spotlets.artist.presenter.ArtistPresenter;
import com.spotify.mobile.android.spotlets.artist.adapters.ArtistPageAdapter;
import com.spotify.mobile.android.spotlets.artist.navigation.ArtistNavigator;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel.ReleaseType;
import com.spotify.mobile.android.spotlets.artist.view.ArtistCellCallbacks;
import com.spotify.mobile.android.spotlets.artist.view.CellVisitable;
import com.spotify.mobile.android.spotlets.artist.view.CellWithPopdown;
import com.spotify.mobile.android.spotlets.artist.view.ConcertView;
import com.spotify.mobile.android.spotlets.artist.view.MobileArtistReleaseCell;
import com.spotify.mobile.android.spotlets.artist.view.headers.ArtistHeader;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.adapter.ListAdapterWrapper;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

/**
 * <p>
 * Base class for artist page views. {@link #initListView(android.view.View.OnCreateContextMenuListener)} has to be
 * called before {@link #bindModel(ArtistModel)}, as binding the model uses the list view.
 * </p>
 */
public abstract class BaseArtistPageView implements AdapterView.OnItemClickListener, ArtistPageListener {

    private ArtistPresenter presenter;
    ArtistModel model;

    final Context context;
    final ArtistNavigator navigator;

    ShufflePlayHeaderView shufflePlayHeader;

    /**
     * Both services are fetched when the object is constructed.
     */
    PlaybackActions playbackActions = ServiceLocator.get(PlaybackActions.class);
    ActionLogger actionLogger = ServiceLocator.get(ActionLogger.class);

    private View containerView;
    private ArtistPageAdapter adapter;
    /**
     * This is set to true only as the last step of bindModel. getHeaderPage, scrollHeaderTo,
     * isScrollable and getArguments check it because they read headerHelper or model.
     */
    boolean bound = false;

    private ArtistHeader headerHelper;
    
    BaseArtistPageView(Context context, ArtistNavigator navigator) {
        this.context = context;
        this.navigator = navigator;
    }

    /**
     * Returns the list view used.
     */
    public abstract ListView getListView();

    /**
     * Inflates the container view and initializes the list view
     * @param contextListener Context menu creation listener that is bound to the list view.
     */
    public abstract void initListView(View.OnCreateContextMenuListener contextListener);
    
    /**
     * Initialize header
     * @param artistModel Artist model that should be used when creating the header
     * @return the header
     */
    public abstract ArtistHeader createHeader(ArtistModel artistModel);
    
    /**
     * Lets the header snap the list view if it needs to.
     * 
     * @return True if the list view was snapped, false otherwise.
     */
    public abstract boolean hasSnapHeader();

    /**
     * Returns the header's current portrait, or 0 before a model is bound.
     */
    public final int getHeaderPage() {
        return bound ? headerHelper.getCurrentPage() : 0;
    }

    public final void scrollHeaderTo(int page) {
        if (bound) {
            headerHelper.setCurrentPage(page);
        }
    }
    
    /**
     * Click listener for the shuffle play button of the ShufflePlayHeaderView
     */
    private final View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        
        @Override
        public final void onClick(View view) {
            ViewUri.Verified viewUri = ViewUri.ARTIST_VERIFIER.verify(navigator.getArtistUri());
            Uri uri = ProviderUris.contentUriFor(navigator.getArtistUri());
            playbackActions.shufflePlay(getContext(), viewUri, ViewUri.SubView.NONE, uri);
        }        
    };

    /**
     * This may be called before or after bindModel. Whichever of the two runs second hands the
     * presenter to the adapter.
     */
    @Override
    public final void setPresenter(ArtistPresenter presenter) {
        this.presenter = presenter;

        updatePresenter(presenter);
    }

    private void updatePresenter(ArtistPresenter presenter) {

        // Both callers pass the field itself, so a null presenter is never forwarded. Before
        // bindModel the adapter is null, and the presenter is applied from there instead.
        if (this.presenter != null && adapter != null) {
            adapter.setPresenter(presenter);
        }
    }

    /**
     * Returns the inflated container view.
     * 
     * @return container view
     */
    public final View getContainerView() {
        return containerView;
    }

    /**
     * Bind artist page model to the view
     * 
     * @param artistModel Artist model that should be bound
     */
    public final void bindModel(final ArtistModel artistModel) {
        model = artistModel;

        // Subclasses add their header to the list here, before setAdapter. On older Android
        // versions ListView rejects header views added after an adapter is set.
        headerHelper = createHeader(artistModel);
        // initListView must already have run, otherwise getListView() returns null.
        shufflePlayHeader = ShufflePlayHeaderView.create(getListView(), LayoutInflater.from(context), shuffleClickListener);
        adapter = new ArtistPageAdapter(context);
        if (FeatureToggles.SHUFFLE_PLAY_HEADER.isEnabled()) {
            // 99 is the section id that hideSections uses below, so the two values must match.
            adapter.addSection(new ListAdapterWrapper(shufflePlayHeader.getView(), false), 99);
            ShufflePlayHeaderView.setItemCount(shufflePlayHeader, artistModel.topTracks.size());
            // Visibility is read after the track count is set. The section is hidden whenever the
            // header ends up not visible.
            if (shufflePlayHeader.getView().getVisibility() != View.VISIBLE) {
                adapter.hideSections(new int[]{99});
            }
        }
        adapter.setModel(artistModel);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);

        // Applies a presenter that was set before binding, now that the adapter exists.
        updatePresenter(presenter);
        // This is set last so the guarded methods never see a half-bound view.
        bound = true;
    }

    protected final Context getContext() {
        return context;
    }

    protected final View getContainer() {
        return containerView;
    }
    
    protected final void setContainerView(View container) {
        this.containerView = container;
    }

    /**
     * Every clicked row must implement CellVisitable, otherwise the cast throws
     * ClassCastException. The row id is used as the track id for playback and logging.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        ((CellVisitable) view).accept(new ArtistCellCallbacks() {

            @Override
            public final void onTrack() {
                Uri contextUri = ProviderUris.contentUriFor(navigator.getArtistUri());
                ViewUri.Verified viewUri = ViewUri.ARTIST_VERIFIER.verify(navigator.getArtistUri());
                // With the shuffle header enabled, a track tap plays nothing itself: the header
                // shuffle plays, as a tap on it does, and the click is logged.
                if (FeatureToggles.SHUFFLE_PLAY_HEADER.isEnabled()) {
                    if (shufflePlayHeader != null) {
                        shufflePlayHeader.click();
                    }
                    actionLogger.logEvent(getContext(), viewUri, ViewUri.SubView.NONE, ClientEvent.createShufflePlayEvent(contextUri, id));
                } else {
                    playbackActions.playTrack(getContext(), viewUri, ViewUri.SubView.NONE, ViewUri.ARTIST_SOURCE, contextUri, id, false);
                    actionLogger.logEvent(getContext(), viewUri, ViewUri.SubView.NONE, ClientEvent.createPlayEvent(contextUri, id));
                }
            }

            @Override
            public final void onRelease(MobileArtistReleaseCell cell) {
                context.startActivity(MainActivity.createIntentWithArguments(getContext(), cell.getReleaseUri(), null, createArguments()));
            }

            @Override
            public final void onViewAllAlbums() {
                openReleaseList(ArtistModel.ReleaseType.ALBUMS);
            }

            @Override
            public final void onViewAllSingles() {
                openReleaseList(ArtistModel.ReleaseType.SINGLES);
            }

            @Override
            public final void onViewAllAppearsOn() {
                openReleaseList(ArtistModel.ReleaseType.APPEARS_ON);
            }

            @Override
            public final void onViewAllCompilations() {
                openReleaseList(ArtistModel.ReleaseType.COMPILATIONS);
            }

            @Override
            public final void onViewAllTracks() {
                context.startActivity(MainActivity.createIntentWithArguments(context, navigator.getTopTracksUri(), null, createArguments()));
            }

            @Override
            public final void onRelatedArtists() {
                context.startActivity(MainActivity.createIntentWithArguments(context, navigator.getRelatedArtistsUri(), null, createArguments()));
            }

            /**
             * The biography row shows the biography itself, so a tap on it opens nothing.
             */
            @Override
            public final void onBiography() {
            }

            @Override
            public final void onConcert(final ConcertView concertView) {
                // "concert_id" carries the concert view's position, not a concert identifier.
                Bundle args = createArguments();
                args.putInt("concert_id", concertView.getPosition());
                context.startActivity(MainActivity.createIntentWithArguments(context, navigator.getConcertsUri(), null, args));
            }
        });
    }

    /**
     * hasSnapHeader may snap the list as a side effect, so calling this is not read-only.
     */
    public final boolean isScrollable() {
        return bound ? hasSnapHeader() : false;
    }

    /**
     * Puts the whole model into the bundle as a Parcelable. Before binding, model is null.
     */
    private Bundle createArguments() {

        Bundle args = new Bundle();
        args.putParcelable("artist_model", model);
        return args;
    }

    private void openReleaseList(ReleaseType releaseType) {
        context.startActivity(navigator.createReleasesIntent(context, releaseType, getArguments()));
    }

    /**
     * Extract arguments for the release list intent
     * 
     * @return Arguments Arguments for intent
     */
    private Bundle getArguments() {
        // Before binding, the returned bundle has no "artist_name".
        Bundle intentArguments = new Bundle();

        if (bound) {
            intentArguments.putString("artist_name", model.info.name);
        }

        return intentArguments;
    }

    /**
     * Dismiss open popdowns in list
     */
    public final void dismissPopdowns() {
        // Only rows currently attached to the list are refreshed. Rows that are off screen are not
        // touched.
        for (int i = 0; i < getListView().getChildCount(); i++) {
            View row = getListView().getChildAt(i);
            if (row instanceof CellWithPopdown) {
                ((CellWithPopdown) row).refresh();
            }
        }
    }
}
