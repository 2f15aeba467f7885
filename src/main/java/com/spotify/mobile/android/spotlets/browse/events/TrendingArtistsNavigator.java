/*
 * Opens the trending artists' section through an OverviewEvents of its own. It logs no position
 * and passes no color or image. BrowseSectionFragment shows artists without a header, so neither
 * is used.
 */
package com.spotify.mobile.android.spotlets.browse.events;

import android.content.Context;

/**
 * "View all" on the trending artists: opens their section as OverviewEvents does, with no
 * position, color or image.
 */
public final class TrendingArtistsNavigator {
    private final OverviewEvents overviewEvents;

    public TrendingArtistsNavigator(BrowseEventContext eventContext) {
        overviewEvents = new OverviewEvents(eventContext, false);
    }

    public final void navigate(Context context, String id, String title) {
        // -1 logs no position and -1 means no color; the null image makes no difference for an
        // artist section.
        overviewEvents.onItemClick(context, -1, id, title, -1, null);
    }
}
