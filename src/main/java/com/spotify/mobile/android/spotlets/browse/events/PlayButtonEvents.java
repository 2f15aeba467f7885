/*
 * Builds the events of a cell's play button. It adds a play or pause action to the USER_HIT event
 * that BrowseEventContext makes. The caller logs the event.
 */
package com.spotify.mobile.android.spotlets.browse.events;

import com.spotify.mobile.android.util.ClientEvent;

/**
 * The events of a cell's play button, built when the cell is bound and logged when it plays or
 * pauses.
 */
public final class PlayButtonEvents {
    private final BrowseEventContext eventContext;

    public PlayButtonEvents(BrowseEventContext eventContext) {
        this.eventContext = eventContext;
    }

    /**
     * action is "play" or "pause".
     */
    public final ClientEvent createEvent(int position, String name, String uri, String contextLabel, String action) {
        ClientEvent event = eventContext.createEvent(position, name, uri, contextLabel);
        // The action is the only field added on top of the base event of the cell's context.
        event.put("action", action);
        return event;
    }
}
