/*
 * Opens a whole section of the browse overview. The tap is logged with the section's id as its
 * target. The id, color and image are packed into a Bundle under the ARGUMENT keys, which
 * BrowseSectionFragment reads back. The category view is then opened under the section's title.
 */
package com.spotify.mobile.android.spotlets.browse.events;

import android.content.Context;
import android.os.Bundle;

import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.util.ViewUri;

/**
 * A tap that opens a whole browse section, "view all" on a row of the overview or a genre: logs
 * it, then opens the section's page (ViewUri.BROWSE_CATEGORY) with the section's id, color and
 * image as arguments, under its title.
 */
public final class OverviewEvents {
    /**
     * These keys must match what BrowseSectionFragment reads. A rename on one side alone loses the
     * value.
     */
    public static final String ARGUMENT_ID = "id";
    public static final String ARGUMENT_COLOR = "color";
    public static final String ARGUMENT_IMAGE = "image";

    private final BrowseEventContext eventContext;

    /**
     * Every caller passes false for the second argument, which nothing reads.
     */
    public OverviewEvents(BrowseEventContext eventContext, boolean unused) {
        this.eventContext = eventContext;
    }

    /**
     * color is -1 and imageUri null for a section without them.
     */
    public final void onItemClick(Context context, int position, String id, String title, int color, String imageUri) {
        // The section's id is logged as the target uri, and no listing context is given.
        eventContext.log(context, eventContext.createEvent(position, title, id, null));
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_ID, id);
        // -1 is stored as it is, and BrowseSectionFragment treats it as no color.
        arguments.putInt(ARGUMENT_COLOR, color);
        arguments.putString(ARGUMENT_IMAGE, imageUri);
        context.startActivity(MainActivity.createIntentWithArguments(context, ViewUri.BROWSE_CATEGORY.toString(), title, arguments));
    }
}
