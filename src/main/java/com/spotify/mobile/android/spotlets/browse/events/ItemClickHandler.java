/*
 * Handles a tap on a browse item. The click is logged with its position, name, uri and the context
 * it is listed in. Then the main activity is opened on the item's uri, titled by its name.
 */
package com.spotify.mobile.android.spotlets.browse.events;

import android.content.Context;

import com.spotify.mobile.android.ui.activity.MainActivity;

/**
 * A tap on an item of the browse screens: logs it, then opens the item (a playlist, an album or
 * an artist) under its name.
 */
public class ItemClickHandler {
    private final BrowseEventContext eventContext;

    public ItemClickHandler(BrowseEventContext eventContext) {
        this.eventContext = eventContext;
    }

    public final void onItemClick(Context context, int position, String contextUri, String name, String uri) {
        // Logs before the activity starts, so the hit is recorded before the screen changes.
        eventContext.log(context, eventContext.createEvent(position, name, uri, contextUri));
        context.startActivity(MainActivity.createIntent(context, uri, name));
    }
}
