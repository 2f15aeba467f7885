/*
 * Shows an artist's related artists in a grid filled by a cursor loader, with click-through, radio
 * and share context menus, and impression tracking. RelatedLoaderCallbacks writes into the
 * package-visible fields (adapter, hasLoadedData, listState, readyToNotify) and then calls
 * notifyListener. A ListVisibilityListener set through setListener learns whether the load
 * produced rows. It is notified only after a load has finished, whether it was set before or after
 * that load.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.GridView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.adapter.ArtistAdapter;
import com.spotify.mobile.android.ui.cell.ArtistCellOptions;
import com.spotify.mobile.android.ui.cell.ArtistPortraitCell;
import com.spotify.mobile.android.ui.menus.ContextMenuHelper;
import com.spotify.mobile.android.ui.page.Page;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.Verified;

public final class RelatedArtistsPage extends Page implements
                                                   OnCreateContextMenuListener {
	private static final ArtistCellOptions relatedCellOptions = new RelatedCellOptions();

    GridView gridView;
    ArtistAdapter adapter;
    String artistId;
	Parcelable listState;
	/**
	 * True when the last load returned at least one artist; saved and restored with the page
	 * state.
	 */
	boolean hasLoadedData;
	private ViewTimeTracker impressionLogger;

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new RelatedLoaderCallbacks(this);

    private ContextMenuHelper menuDelegate = ServiceLocator
		.get(ContextMenuHelper.class);

	private ListVisibilityListener listener;
	/**
	 * Only ever set to false by setListener, so the listener stays attached and is told again
	 * after each later load.
	 */
	private boolean detachAfterNotify;
	/**
	 * Stays false until the first load finishes, so a listener set earlier is not told that the
	 * grid is empty before any data has arrived.
	 */
	boolean readyToNotify;

    public RelatedArtistsPage(
			Context context,
			ViewGroup parent,
			LoaderManager loaderManager,
			String artistId) {
		super(context, parent);

		this.artistId = artistId;
		View view = getLayoutInflater().inflate(R.layout.grid, parent, false);
		gridView = (GridView) view.findViewById(R.id.grid);
		gridView.setOnCreateContextMenuListener(this);

		gridView.setOnItemClickListener(new RelatedItemClickListener(this, context));

		adapter = new ArtistAdapter(context, relatedCellOptions);

		gridView.setAdapter(adapter);

		setView(view);
		readyToNotify = false;

		loaderManager.initLoader(R.id.loader_artist_related, null, loaderCallbacks);

		// The impression URI is the artist id with a ":similar" suffix; onCreateContextMenu builds
		// the same URI as its menu target.
		impressionLogger = ViewTrackerFactory.createViewTracker(context, ViewUri.ARTIST_SIMILAR.verify(this.artistId +":similar"));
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
		b.putBoolean("has_data", hasLoadedData);
		if (gridView != null) {
			b.putParcelable("list", gridView.onSaveInstanceState());
		}
	}

	@Override
	public final void restoreState(Bundle b) {
		super.restoreState(b);
		// Lets hasData report the saved value right after a restore, before the loader finishes.
		hasLoadedData = b.getBoolean("has_data");
		listState = b.getParcelable("list");
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		ArtistPortraitCell cell = (ArtistPortraitCell) ((AdapterContextMenuInfo) menuInfo).targetView;
		Verified target = ViewUri.ARTIST_SIMILAR.verify(artistId +":similar");
		// The radio entry appears only for artists that have radio, while a share entry is added
		// for every cell.
		if (cell.hasRadio) {
			menuDelegate.addRadioMenuItem(getContext(), menu, target,
					cell.uri);
		}
		menuDelegate.addShareMenuItem(getContext(), menu, target, cell.title,
				"", cell.uri);
	}

	/**
	 * @return True if data rendered, false if empty.
	 */
	public final boolean hasData() {
		return hasLoadedData;
	}

	/**
	 * Listen for data loading.
	 */
	public final synchronized void setListener(ListVisibilityListener listener) {
		// Setting a listener notifies it at once if a load has already finished, so a late
		// subscriber still receives the current state.
		this.listener = listener;
		this.detachAfterNotify = false;
		notifyListener();
	}

	/**
	 * Synchronized with setListener so that swapping the listener cannot interleave with a
	 * notification.
	 */
	final synchronized void notifyListener() {
		if (readyToNotify && listener != null) {
			if (hasLoadedData) {
				listener.onDataLoaded();
			} else {
				listener.onDataEmpty();
			}

			if (detachAfterNotify) {
				listener = null;
			}
		}
	}
}
