/*
 * Honeycomb-or-newer portrait artist page built on a SnappingListView. createHeader, run from
 * bindModel after initListView, adds a gallery header as a first row that takes no taps, registers
 * it as the list's snap listener, and makes a tap on the header snap the list. hasSnapHeader is
 * not a pure query: it snaps the list whenever the header is at its top.
 */
package com.spotify.mobile.android.spotlets.artist.view.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.spotify.mobile.android.spotlets.artist.navigation.ArtistNavigator;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.view.SnappingListView;
import com.spotify.mobile.android.spotlets.artist.view.headers.ArtistHeader;
import com.spotify.mobile.android.spotlets.artist.view.headers.HeaderClickListener;
import com.spotify.mobile.android.spotlets.artist.view.headers.HeaderViewGallery;
import com.spotify.mobile.android.ui.R;

public final class SnappingArtistPageView extends BaseArtistPageView {

    /**
     * Set by initListView; createHeader dereferences it, so it must be set first.
     */
    SnappingListView snappingListView;
    /**
     * Null until createHeader runs; hasSnapHeader reads it, and isScrollable calls hasSnapHeader
     * only once the model is bound.
     */
    private HeaderViewGallery galleryHeader;

    @Override
    public final ArtistHeader createHeader(final ArtistModel model) {

        final HeaderViewGallery header = HeaderViewGallery.create(getContext(), model.info);
        header.setHeaderListener(new HeaderClickListener() {

            @Override
            public final void onHeaderClicked() {
                snappingListView.snapHeader();
            }
        });
        // The header row takes no list taps: it is no CellVisitable.
        snappingListView.addHeaderView(header, null, false);
        snappingListView.setSnapListener(header);
        this.galleryHeader = header;
        return header;
    }

    SnappingArtistPageView(Context context, ArtistNavigator navigator) {
        super(context, navigator);
    }

    @Override
    public final void initListView(View.OnCreateContextMenuListener contextListener) {
        setContainerView(LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist, null, false));
        final SnappingListView snappingListView = (SnappingListView) getContainer().findViewById(R.id.list);
        snappingListView.setOnCreateContextMenuListener(contextListener);
        this.snappingListView = snappingListView;
    }

    @Override
    public final ListView getListView() {
        return snappingListView;
    }

    /**
     * For example, with the header at its top, snapHeader runs and true is returned; otherwise
     * nothing changes and false is returned.
     */
    @Override
    public final boolean hasSnapHeader() {

        boolean scrollable = false;

        if (galleryHeader.isAtTop()) {
            snappingListView.snapHeader();
            scrollable = true;
        }

        return scrollable;
    }
}
