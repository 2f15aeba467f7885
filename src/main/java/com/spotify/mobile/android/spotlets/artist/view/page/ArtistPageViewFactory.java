/*
 * Chooses which artist page view to build from screen orientation and OS level, and returns a new,
 * unbound view on each call; per the base class, initListView must run before bindModel.
 */
package com.spotify.mobile.android.spotlets.artist.view.page;

import android.content.Context;

import com.spotify.mobile.android.di.LocatableService;
import com.spotify.mobile.android.spotlets.artist.navigation.ArtistNavigator;
import com.spotify.mobile.android.util.DeviceUtil;
import com.spotify.mobile.android.util.SdkVersions;

public class ArtistPageViewFactory implements LocatableService {

    public static BaseArtistPageView create(Context context, ArtistNavigator navigator) {
        final BaseArtistPageView artistPageView;

        // Orientation is tested first, so a landscape pre-Honeycomb device still gets the gallery
        // layout, never the plain list.
        if (DeviceUtil.isLandscape(context)) {
            // Landscape layout
            artistPageView = new GalleryArtistPageView(context, navigator);
        } else if (SdkVersions.isPreHoneycomb) {
            // Pre-Honeycomb devices
            artistPageView = new ListArtistPageView(context, navigator);
        } else {
            // Honeycomb or newer OS version
            artistPageView = new SnappingArtistPageView(context, navigator);
        }

        return artistPageView;
    }
}
