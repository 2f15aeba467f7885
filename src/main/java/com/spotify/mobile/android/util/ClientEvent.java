/*
 * A loggable user action made of an Event, an optional SubEvent and string parameters added with
 * put. Callers build one, fill in its parameters and read it back through the getters. The row
 * factories fill in the list URI and the row id for plays and shuffle plays.
 */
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
        PLAY, PRESENTED, REMOVE, REMOVE_FROM_COLLECTION, REMOVE_FROM_COLLECTION_PLAYLISTS, REMOVE_FROM_QUEUE,
        RENAME, SET_COLLABORATIVE, SET_PUBLISHED, SET_SEEN, SET_UNSEEN, SHARE, SHOW_SORT, SHUFFLE_PLAY,
        SORT_SET, STAR, START_RADIO, SUBSCRIBE, UNDOWNLOAD, UNSET_COLLABORATIVE, UNSET_PUBLISHED, UNSTAR,
        USER_HIT, VIEW_ALL
    }

    public enum SubEvent {
        ALBUM_CELL, ARTIST_CELL, CONNECT_BUTTON, CONTEXT_MENU, OPTIONS_MENU, OVERVIEW_CELL,
        PLAYLIST_CELL, PLAY_BUTTON, SHUFFLE_BUTTON, USER_PRESSED_BACK
    }

    private final Event event;
    private final SubEvent subEvent;
    /**
     * LinkedHashMap keeps parameters in the order they were put, and putting a key again replaces
     * its value.
     */
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public ClientEvent(Event event) {
        // With no SubEvent, getSubEvent returns null.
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
        // Returns the live map, not a copy, so changes made through it change this event.
        return parameters;
    }

    /**
     * A shuffle play of a list, asked for from one of its rows.
     */
    public static ClientEvent createShufflePlayEvent(Uri contextUri, long rowId) {
        return createRowEvent(Event.SHUFFLE_PLAY, contextUri, rowId);
    }

    /**
     * A play of one row of a list, in the list.
     */
    public static ClientEvent createPlayEvent(Uri contextUri, long rowId) {
        return createRowEvent(Event.PLAY, contextUri, rowId);
    }

    private static ClientEvent createRowEvent(Event event, Uri contextUri, long rowId) {
        ClientEvent clientEvent = new ClientEvent(event);
        // contextUri must not be null, as toString is called on it.
        clientEvent.put("context_uri", contextUri.toString());
        // The row id as a decimal string: 42 becomes "42".
        clientEvent.put("row_id", String.valueOf(rowId));
        return clientEvent;
    }
}
