/*
 * Declares the base of the browse screens, which runs one loader for the player's state and one
 * for each section that a subclass asks for with loadSection. Section loaders get ids from the
 * index of the section in sectionIds, so the first section loaded gets loader 0 and the second
 * gets 1. Every finished load goes through onLoadFinished. The player state is copied into the
 * shared playerState before the subclass hears of it. A section's rows are read into items of the
 * kind its id calls for and handed over as a list.
 */
package com.spotify.mobile.android.spotlets.browse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.provider.BrowseUris;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.spotlets.browse.model.BrowseItem;
import com.spotify.mobile.android.spotlets.browse.model.Playable;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.TitledFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A browse screen: the items of browse sections, as the core lists them, and the player's state,
 * which their play buttons go by.
 */
abstract class BrowseListFragment extends ListFragment implements TitledFragment, LoaderManager.LoaderCallbacks<Cursor> {
    /** Rows in the overview, columns in a section's grid. */
    static final int ITEMS_PER_ROW = 2;
    /**
     * The id of the player state's loader, set apart from the small indexes that section loaders
     * get.
     */
    private static final int LOADER_PLAYER_STATE = 100;

    /**
     * One object is shared with the adapters of subclasses, so they read the state that this
     * fragment last took in.
     */
    final PlayerState playerState = new PlayerState();
    /** The sections loaded, by loader id. */
    private final List<String> sectionIds = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the player state's loader before a subclass calls loadSection. This is why
        // subclasses call super first.
        getLoaderManager().initLoader(LOADER_PLAYER_STATE, null, this);
    }

    final void loadSection(String id) {
        // The loader id is the index this add gives, so a section loaded twice takes two entries
        // and two loaders.
        sectionIds.add(id);
        getLoaderManager().initLoader(sectionIds.size() - 1, null, this);
    }

    abstract void onSectionLoaded(String id, List<Playable> items);

    abstract void onPlayerStateChanged();

    @Override
    public final Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_PLAYER_STATE) {
            return new CursorLoader(getActivity(), PlayerStateContract.CONTENT_URI, PlayerState.PROJECTION, null, null, null);
        }
        // Any id other than LOADER_PLAYER_STATE is an index into sectionIds, put there by
        // loadSection.
        String id = sectionIds.get(loaderId);
        return new CursorLoader(getActivity(), BrowseUris.forSection(id), BrowseItem.projection(id), null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_PLAYER_STATE) {
            playerState.update(cursor);
            onPlayerStateChanged();
            return;
        }
        String id = sectionIds.get(loader.getId());
        List<Playable> items = new ArrayList<Playable>();
        if (cursor != null) {
            // A loader can deliver the same cursor again with its position moved, so it is set
            // back before the first row before reading.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                items.add(BrowseItem.read(cursor, id));
            }
        }
        // A null cursor still reports the section, with an empty list.
        onSectionLoaded(id, items);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.browse_title);
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }
}
