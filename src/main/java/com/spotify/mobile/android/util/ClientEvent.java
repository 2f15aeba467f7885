package com.spotify.mobile.android.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One user action, logged to the core: what happened, where, and its parameters.
 */
public class ClientEvent {

    public enum Event {
        ADD_AS_PLAYLIST, ADD_TO_COLLECTION, ADD_TO_PLAYLIST, ADD_TO_QUEUE, BROWSE_ALBUM, BROWSE_ARTIST,
        BROWSE_USER, CANCEL_DOWNLOAD, CLEAR_QUEUE, DOWNLOAD, FILTER_DISABLED, FILTER_ENABLED, ITEM_CLICK,
        PRESENTED, REMOVE, REMOVE_FROM_COLLECTION, REMOVE_FROM_COLLECTION_PLAYLISTS, REMOVE_FROM_QUEUE,
        RENAME, SET_COLLABORATIVE, SET_PUBLISHED, SET_SEEN, SET_UNSEEN, SHARE, SHOW_SORT, SHUFFLE_PLAY,
        SORT_SET, STAR, START_RADIO, SUBSCRIBE, UNDOWNLOAD, UNSET_COLLABORATIVE, UNSET_PUBLISHED, UNSTAR,
        USER_HIT
    }

    public enum SubEvent {
        ALBUM_CELL, ARTIST_CELL, CONNECT_BUTTON, CONTEXT_MENU, OPTIONS_MENU, OVERVIEW_CELL,
        PLAYLIST_CELL, PLAY_BUTTON, SHUFFLE_BUTTON, USER_PRESSED_BACK
    }

    private final Event event;
    private final SubEvent subEvent;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public ClientEvent(Event event) {
        this(event, null);
    }

    public ClientEvent(Event event, SubEvent subEvent) {
        this.event = event;
        this.subEvent = subEvent;
    }

    public final void put(String key, String value) {
        parameters.put(key, value);
    }

    public final Event getEvent() {
        return event;
    }

    public final SubEvent getSubEvent() {
        return subEvent;
    }

    public final Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * A track tapped in a list where a tap starts shuffle play of the list (context).
     */
    public static ClientEvent shuffleTrackClicked(Uri context, long id) {
        return clicked(Event.SHUFFLE_PLAY, context, id);
    }

    /**
     * A track tapped in a list (context), which plays it.
     */
    public static ClientEvent trackClicked(Uri context, long id) {
        return clicked(Event.ITEM_CLICK, context, id);
    }

    private static ClientEvent clicked(Event event, Uri context, long id) {
        ClientEvent clientEvent = new ClientEvent(event);
        clientEvent.put("context", String.valueOf(context));
        clientEvent.put("id", String.valueOf(id));
        return clientEvent;
    }
}
