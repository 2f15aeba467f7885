/*
 * Gathers view names as constants. Fixed views are Verified values built by prefixing a name with
 * the internal scheme, while artist views, which carry an id, are UriPattern regular expressions.
 * Verified compares, hashes and prints as its URI string, so equal strings give equal values that
 * can serve as map keys or be serialized. Nothing is instantiated; the class is only a namespace.
 */
package com.spotify.mobile.android.util;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * The views of the app, named by URI. Events and sessions are logged against them.
 */
public final class ViewUri {

    /**
     * A view URI that is known to be well formed.
     */
    public static final class Verified implements Serializable {
        /**
         * Fixed so that serialized values stay readable while the fields are unchanged.
         */
        private static final long serialVersionUID = 1L;
        private final String uri;

        /**
         * No check is made here; the string is taken as given.
         */
        public Verified(String uri) {
            this.uri = uri;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) is false.
            return o instanceof Verified && ((Verified) o).uri.equals(uri);
        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return uri;
        }
    }

    /**
     * The part of a view that an event comes from.
     */
    public enum SubView {
        NONE, ALBUMS, ARTISTS, CURRENT_FAVORITES, CURRENT_STATION, FRIENDS_TRACKS, GENRE_STATIONS, GRID_VIEW,
        HEADER_VIEW, PLAYLISTS, RECENTLY_ADDED, RECOMMENDED_STATIONS, REGION_TRACKS, TRACKS, YOUR_STATIONS
    }

    /**
     * Example: internal("radio:create") gives "spotify:internal:radio:create".
     */
    private static final String INTERNAL = "spotify:internal:";

    /**
     * Constant names and URI names differ: BROWSE is "discover" and HOME is "startpage".
     */
    public static final Verified HOME = internal("startpage");
    public static final Verified BROWSE = internal("discover");
    public static final Verified BROWSE_OVERVIEW = internal("browse:overview");
    public static final Verified BROWSE_CATEGORY = internal("browse:category");
    public static final Verified RADIO = internal("radio");
    public static final Verified CREATE_STATION = internal("radio:create");
    public static final Verified PLAYLISTS = internal("playlists");
    public static final Verified COLLECTION = internal("collection");
    public static final Verified COLLECTION_OVERVIEW = internal("collection:overview");
    public static final Verified COLLECTION_RECENTLY_ADDED = internal("collection:recently_added");
    public static final Verified COLLECTION_CURRENT_FAVORITES = internal("collection:current_favorites");
    public static final Verified REMOVE_FROM_COLLECTION = internal("collection:remove");
    public static final Verified PEOPLE = internal("people");
    public static final Verified INBOX = internal("inbox");
    public static final Verified SHARE = internal("share");
    public static final Verified SHARE_TO_SPOTIFY = internal("share:user");
    public static final Verified CONNECT = internal("connect");
    public static final Verified NO_SD_CARD = internal("no_sd_card");
    public static final Verified WELCOME = internal("welcome");
    public static final Verified LOGIN_START = internal("login:start");
    public static final Verified INTRO = internal("intro");
    public static final Verified INTRO_MERGE = internal("intro:merge");
    public static final Verified INTRO_EXIT = internal("intro:exit");
    public static final Verified CHOOSE_USERNAME = internal("signup:username");
    public static final Verified TRY_FOR_FREE = internal("signup:try");
    public static final Verified TRY_FOR_FREE_WITH_EMAIL = internal("signup:try:email");
    public static final Verified TRY_FOR_FREE_WITHOUT_EMAIL = internal("signup:try:no_email");
    public static final Verified SEARCH = internal("search");

    /**
     * [^:]+ takes one or more characters other than a colon, so the artist id is a single segment.
     */
    public static final UriPattern ARTIST = new UriPattern(Pattern.compile("spotify:artist:[^:]+"));
    /**
     * The same object as ARTIST, so comparing the two by identity is true.
     */
    public static final UriPattern ARTIST_VERIFIER = ARTIST;
    public static final UriPattern ARTIST_SIMILAR = new UriPattern(Pattern.compile("spotify:artist:[^:]+:similar"));
    /**
     * One pattern covers the four release lists.
     */
    public static final UriPattern ARTIST_RELEASES = new UriPattern(Pattern.compile("spotify:artist:[^:]+:(albums|singles|compilations|appears_on)"));
    public static final UriPattern ARTIST_CONCERTS = new UriPattern(Pattern.compile("spotify:artist:[^:]+:concerts"));
    /** Where the artist page's playback comes from, for the core's reports. */
    public static final Verified ARTIST_SOURCE = internal("artist");

    private ViewUri() {
    }

    private static Verified internal(String name) {
        return new Verified(INTERNAL + name);
    }
}
