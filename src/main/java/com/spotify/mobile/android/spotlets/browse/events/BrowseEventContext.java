/*
 * Holds where one kind of browse cell's events come from. It builds USER_HIT events for the cell's
 * sub event and sends them to the ActionLogger for this view and subview. ItemClickHandler,
 * OverviewEvents and PlayButtonEvents each build their events through createEvent and log them
 * through log.
 */
package com.spotify.mobile.android.spotlets.browse.events;

import android.content.Context;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Where the browse events of one kind of cell come from: the sub event that they report, the view
 * and the part of it.
 */
public final class BrowseEventContext {
    private final ClientEvent.SubEvent subEvent;
    private final ViewUri.Verified viewUri;
    private final ViewUri.SubView subView;

    public BrowseEventContext(ClientEvent.SubEvent subEvent, ViewUri.Verified viewUri, ViewUri.SubView subView) {
        this.subEvent = subEvent;
        this.viewUri = viewUri;
        this.subView = subView;
    }

    /**
     * A hit on an item: its position (-1 for none), name and uri, and the context it is listed in.
     */
    final ClientEvent createEvent(int position, String name, String uri, String context) {
        ClientEvent event = new ClientEvent(ClientEvent.Event.USER_HIT, subEvent);
        // The position is stored as text, so no position shows up as "-1".
        event.put("index", String.valueOf(position));
        event.put("name", name);
        event.put("target_uri", uri);
        // This can be null, because OverviewEvents passes no context for a section.
        event.put("context", context);
        return event;
    }

    final void log(Context context, ClientEvent event) {
        // The logger comes from the ServiceLocator on each call, and the view and subview are
        // those this context was built with.
        ServiceLocator.get(ActionLogger.class).logEvent(context, viewUri, subView, event);
    }
}
