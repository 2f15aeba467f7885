/*
 * Shows a two-part list: an untitled SectionAdapter with one row per overview section, and an
 * untitled GenreAdapter below it. onActivityCreated builds the adapters, restores the saved rows
 * and asks the superclass to load each row's section by id. onSectionLoaded then maps the id back
 * to its row and provider. Genres come from a CursorLoader on the sections URI and are also
 * published through BrowseSections. Whenever the superclass reports a player change, the playing
 * context and track go to the section rows.
 */
package com.spotify.mobile.android.spotlets.browse;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.spotify.mobile.android.provider.BrowseUris;
import com.spotify.mobile.android.spotlets.browse.adapter.GenreAdapter;
import com.spotify.mobile.android.spotlets.browse.adapter.SectionAdapter;
import com.spotify.mobile.android.spotlets.browse.events.BrowseEventContext;
import com.spotify.mobile.android.spotlets.browse.events.OverviewEvents;
import com.spotify.mobile.android.spotlets.browse.model.BrowseItem;
import com.spotify.mobile.android.spotlets.browse.model.BrowseSection;
import com.spotify.mobile.android.spotlets.browse.model.Playable;
import com.spotify.mobile.android.spotlets.browse.util.BrowseSections;
import com.spotify.mobile.android.spotlets.browse.view.OverviewSection;
import com.spotify.mobile.android.spotlets.browse.view.ViewProvider;
import com.spotify.mobile.android.spotlets.browse.view.ViewProviderFeaturedPlaylists;
import com.spotify.mobile.android.spotlets.browse.view.ViewProviderNewReleases;
import com.spotify.mobile.android.spotlets.browse.view.ViewProviderTopLists;
import com.spotify.mobile.android.spotlets.browse.view.ViewProviderTrendingArtists;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The browse overview (ViewUri.BROWSE): a row for each of the featured playlists, the top lists,
 * the new releases and the trending artists, the first items of each under a header whose "view
 * all" opens the whole section, then the genres, each of which opens its playlists.
 */
public class BrowseFragment extends BrowseListFragment {
    /** The rows' sections, in the order of the rows; their items are the rows of "browse/<id>". */
    private static final List<String> ROW_IDS = Arrays.asList("featured-playlists", "toplists",
            BrowseItem.NEW_RELEASES, BrowseItem.TRENDING_ARTISTS);
    /**
     * Runs parallel to ROW_IDS: row i shows ROW_IDS[i] through PROVIDERS[i], so reordering one
     * needs the same change in the other.
     */
    private static final ViewProvider[] PROVIDERS = {new ViewProviderFeaturedPlaylists(),
            new ViewProviderTopLists(), new ViewProviderNewReleases(true), new ViewProviderTrendingArtists()};
    private static final String STATE_SECTIONS = "sections";
    private static final int LOADER_GENRES = 101;

    private final OverviewEvents genreEvents = new OverviewEvents(new BrowseEventContext(
            ClientEvent.SubEvent.OVERVIEW_CELL, ViewUri.BROWSE_OVERVIEW, ViewUri.SubView.GRID_VIEW), false);
    private SectionAdapter sectionAdapter;
    private GenreAdapter genreAdapter;
    private SectionedAdapter adapter;

    private final LoaderManager.LoaderCallbacks<Cursor> genresCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            return new CursorLoader(getActivity(), BrowseUris.SECTIONS, BrowseSection.PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            List<BrowseSection> sections = new ArrayList<BrowseSection>();
            // A null cursor still leads to an empty list being published and the genres cleared.
            if (cursor != null) {
                // Rewinds first, because the loader can hand back a cursor that has already been
                // read. moveToNext then starts at row 0.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    sections.add(new BrowseSection(cursor));
                }
            }
            // Published before the adapter refills, from the same list.
            BrowseSections.setSections(sections);
            genreAdapter.clear();
            genreAdapter.addAll(sections);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // ITEMS_PER_ROW and playerState are inherited from BrowseListFragment.
        sectionAdapter = new SectionAdapter(ITEMS_PER_ROW, playerState, getActivity());
        genreAdapter = new GenreAdapter(getActivity());
        adapter = new SectionedAdapter(getActivity());
        // Section ids 0 and 1 are the ones onListItemClick passes to getPositionInSection.
        adapter.addUntitledSection(sectionAdapter, 0);
        adapter.addUntitledSection(genreAdapter, 1);
        // The rows that the overview showed before it was recreated show until they load again.
        ArrayList<OverviewSection> saved = savedInstanceState == null ? null
                : savedInstanceState.<OverviewSection>getParcelableArrayList(STATE_SECTIONS);
        if (saved != null) {
            for (OverviewSection section : saved) {
                // Each saved row goes back to the row its provider's class maps to, not to its
                // index in the saved list.
                sectionAdapter.setSection(rowOf(section.getProvider()), section);
            }
        }
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
        // The adapters exist by now, which matters because onSectionLoaded writes into
        // sectionAdapter.
        for (String id : ROW_IDS) {
            loadSection(id);
        }
        // initLoader reuses a loader that already exists for this id, so a recreated fragment gets
        // the last cursor instead of a new query.
        getLoaderManager().initLoader(LOADER_GENRES, null, genresCallbacks);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null until onActivityCreated has run; in that case no rows are saved.
        if (sectionAdapter != null) {
            outState.putParcelableArrayList(STATE_SECTIONS, sectionAdapter.getSections());
        }
    }

    @Override
    void onSectionLoaded(String id, List<Playable> items) {
        // The id must be one of ROW_IDS. For example, BrowseItem.NEW_RELEASES gives row 2, which
        // is shown with ViewProviderNewReleases.
        int row = ROW_IDS.indexOf(id);
        sectionAdapter.setSection(row, new OverviewSection(items, PROVIDERS[row]));
    }

    @Override
    void onPlayerStateChanged() {
        // Passes the context and track uris so the section rows can mark what is playing.
        sectionAdapter.setPlayingContext(playerState.getContextUri(), playerState.getTrackUri());
    }

    /**
     * A tap on a genre opens its playlists.
     */
    @Override
    public void onListItemClick(ListView list, View view, int position, long itemId) {
        // Turns the list position into a position within the genre section. A negative result
        // means the tap was outside that section, such as on an overview row, and it is ignored.
        int genre = adapter.getPositionInSection(position, 1);
        if (genre >= 0) {
            BrowseSection section = genreAdapter.getItem(genre);
            genreEvents.onItemClick(getActivity(), genre, section.getId(), section.getName(),
                    section.getColor(), section.getImageUrl());
        }
    }

    private static int rowOf(ViewProvider provider) {
        // Finds the row by exact class match, and the first PROVIDERS entry with that class wins.
        // The provider's class must be one of PROVIDERS' classes.
        int row = 0;
        while (PROVIDERS[row].getClass() != provider.getClass()) {
            row++;
        }
        return row;
    }
}
