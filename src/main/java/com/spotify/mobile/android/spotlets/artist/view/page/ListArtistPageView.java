/*
 * Artist page for pre-Honeycomb portrait devices: a plain list from the mobile_artist_gb layout
 * whose first row is a single-image header. The header is built in createHeader, which bindModel
 * calls, and a tap on it opens the navigator's header URI in MainActivity. No snapping happens, so
 * isScrollable stays false.
 */
package com.spotify.mobile.android.spotlets.artist.view.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.spotify.mobile.android.spotlets.artist.navigation.ArtistNavigator;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.view.headers.ArtistHeader;
import com.spotify.mobile.android.spotlets.artist.view.headers.HeaderClickListener;
import com.spotify.mobile.android.spotlets.artist.view.headers.HeaderViewSingleImage;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;

public final class ListArtistPageView extends BaseArtistPageView {

    private ListView listView;
    /**
     * Holds the same navigator as the inherited field; the header click listener reads it.
     */
    final ArtistNavigator actions;

    ListArtistPageView(Context context, ArtistNavigator navigator) {
        super(context, navigator);
        this.actions = navigator;
    }

    @Override
    public final void initListView(View.OnCreateContextMenuListener contextListener) {
        setContainerView(LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_gb, null, false));
        final ListView listView = (ListView) getContainer().findViewById(R.id.list);
        listView.setOnCreateContextMenuListener(contextListener);
        this.listView = listView;
    }

    @Override
    public final ListView getListView() {
        return listView;
    }

    @Override
    public final ArtistHeader createHeader(ArtistModel model) {

        // The artist info goes into the factory call and is set again on the result.
        final HeaderViewSingleImage header = HeaderViewSingleImage.create(getContext(), model.info);
        header.setArtistInfo(model.info);
        header.setHeaderListener(new HeaderClickListener() {

            @Override
            public final void onHeaderClicked() {
                // A new activity is started on each tap, and the header URI is read from the
                // navigator at the time of the tap.
                getContext().startActivity(MainActivity.createIntent(getContext(), actions.getHeaderUri(), null));
            }
        });
        // Runs inside bindModel before setAdapter. initListView must have run first, or listView
        // is null. The header row takes no list taps: it is no CellVisitable.
        listView.addHeaderView(header, null, false);
        return header;
    }

    /**
     * There is no snap header here, so nothing happens and false is returned.
     */
    @Override
    public final boolean hasSnapHeader() {
        return false;
    }
}
