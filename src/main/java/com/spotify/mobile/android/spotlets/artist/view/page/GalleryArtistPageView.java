/*
 * Landscape artist page whose header is a gallery already present in the inflated layout, beside
 * the list rather than added to it as a header row. initListView fills both fields from that
 * layout, and bindModel later calls createHeader, so the order matters: if initListView has not
 * run first, galleryHeader is null there.
 */
package com.spotify.mobile.android.spotlets.artist.view.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.spotify.mobile.android.spotlets.artist.navigation.ArtistNavigator;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.view.headers.ArtistHeader;
import com.spotify.mobile.android.spotlets.artist.view.headers.HeaderViewGallery;
import com.spotify.mobile.android.ui.R;

public final class GalleryArtistPageView extends BaseArtistPageView {

    private HeaderViewGallery galleryHeader;
    private ListView listView;

    @Override
    public final ArtistHeader createHeader(final ArtistModel model) {
        // Only the artist info is pushed into the existing header; nothing is added to the list.
        this.galleryHeader.setArtistInfo(model.info);

        return galleryHeader;
    }

    GalleryArtistPageView(Context context, ArtistNavigator navigator) {
        super(context, navigator);
    }

    @Override
    public final void initListView(View.OnCreateContextMenuListener contextListener) {
        setContainerView(LayoutInflater.from(getContext()).inflate(R.layout.mobile_artist_land, null, false));
        final ListView listView = (ListView) getContainer().findViewById(R.id.list);
        listView.setOnCreateContextMenuListener(contextListener);
        this.listView = listView;
        this.galleryHeader = (HeaderViewGallery) getContainer().findViewById(R.id.header);
    }

    @Override
    public final ListView getListView() {
        return listView;
    }

    /**
     * Never snaps, so isScrollable is false in landscape.
     */
    @Override
    public final boolean hasSnapHeader() {
        return false;
    }
}
