/*
 * Shows one release type of an artist, filtered and sorted as the header asks. onCreateView splits
 * the "uri" argument at its last colon into the artist URI and a ReleaseType name, attaches a
 * FilterHeaderView to the list with the sort labels and names from Releases, and starts an
 * ArtistModelLoader for the artist. The loader fills releases with the model's list for that type.
 * Every change of filter, sort order or data goes through show, which runs Releases.sortReleases
 * over the full list and hands the result to the adapter.
 */
package com.spotify.mobile.android.spotlets.artist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.primitives.Ints;
import com.spotify.mobile.android.spotlets.artist.adapters.ReleaseAdapter;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModelLoader;
import com.spotify.mobile.android.spotlets.artist.util.Releases;
import com.spotify.mobile.android.spotlets.artist.util.Releases$SortOrder;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.fragments.TitledFragment;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.view.FilterHeaderView;
import com.spotify.mobile.android.ui.view.FilterListener;
import com.spotify.mobile.android.util.ViewUri;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * All of an artist's releases of one type, "<artist uri>:albums" and the like, which the user
 * filters by name and sorts by name or year in the filter header. The artist's name, which the
 * page hands on as "artist_name", is the title.
 */
public class ReleasesFragment extends Fragment implements TitledFragment, FilterListener, AdapterView.OnItemClickListener {
    String artistUri;
    ArtistModel.ReleaseType releaseType;
    /**
     * Empty until the model loads, so a filter or sort change before then shows an empty list.
     */
    List<ArtistModel$Release> releases = Collections.emptyList();
    ReleaseAdapter adapter;
    private Releases$SortOrder sortOrder = Releases$SortOrder.NONE;
    /**
     * Handed to the header when it is created, so the header of a recreated view is given the last
     * filter typed.
     */
    private String filter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String uri = getArguments().getString("uri");
        artistUri = uri.substring(0, uri.lastIndexOf(':'));
        // For "a:b:albums" this gives "a:b" and "ALBUMS"; Locale.US keeps the upper-casing
        // independent of the device language, and a suffix that names no ReleaseType makes valueOf
        // throw.
        releaseType = ArtistModel.ReleaseType.valueOf(uri.substring(uri.lastIndexOf(':') + 1).toUpperCase(Locale.US));

        View view = inflater.inflate(R.layout.mobile_artist_releases, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The labels are resource ids turned into an int array; the names come back in
        // onSortOrderChanged and must be SortOrder constant names.
        FilterHeaderView.createAndAttach(inflater, filter, Ints.toArray(Releases.sortOrderLabels),
                Releases.sortOrderNames.toArray(new String[0]), this, list);
        // Row menus may remove an album from the collection but not browse the artist or download,
        // and they see this artist's page as their view URI.
        adapter = new ReleaseAdapter(getActivity(), new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.No,
                AlbumMenuDelegate.CanRemoveFromCollection.Yes, AlbumMenuDelegate.CanDownload.No, new MenuItemSource() {
                    @Override
                    public Context getContext() {
                        return getActivity();
                    }

                    @Override
                    public ViewUri.Verified getVerified() {
                        return ViewUri.ARTIST.verify(artistUri);
                    }
                }));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        getLoaderManager().initLoader(R.id.loader_artist_releases, null, modelCallbacks);
        return view;
    }

    private void show() {
        // Sorting and filtering start from the full releases list each time, so a shorter filter
        // widens the list again.
        adapter.setReleases(Releases.sortReleases(releases, sortOrder, filter));
    }

    @Override
    public void onFilterChanged(String filter) {
        this.filter = filter;
        show();
    }

    @Override
    public void onFilterCleared() {
    }

    @Override
    public void onSortOrderChanged(String sortOrder) {
        this.sortOrder = Releases$SortOrder.valueOf(sortOrder);
        show();
    }

    /**
     * A release opens its album.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list, which accounts for any header views, rather
        // than indexing the adapter directly.
        ArtistModel$Release release = (ArtistModel$Release) parent.getItemAtPosition(position);
        startActivity(MainActivity.createIntent(getActivity(), release.uri, release.name));
    }

    @Override
    public String getTitle(Context context) {
        // Null when the arguments carry no "artist_name".
        return getArguments().getString("artist_name");
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    private final LoaderManager.LoaderCallbacks<ArtistModel> modelCallbacks = new LoaderManager.LoaderCallbacks<ArtistModel>() {
        @Override
        public Loader<ArtistModel> onCreateLoader(int id, Bundle args) {
            return new ArtistModelLoader(getActivity(), artistUri);
        }

        @Override
        public void onLoadFinished(Loader<ArtistModel> loader, ArtistModel model) {
            // Replaced on every load, keeping the current filter and sort order.
            releases = model.releases.get(releaseType);
            show();
        }

        @Override
        public void onLoaderReset(Loader<ArtistModel> loader) {
        }
    };
}
