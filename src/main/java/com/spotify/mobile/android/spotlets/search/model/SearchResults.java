/*
 * Turns the three result cursors into lists of immutable Artist, Album and Playlist objects. Each
 * setter clears its list, walks every row from the first, and returns the same list object, so a
 * caller holding that list sees the replacement. Columns are read by position, so each projection
 * must keep uri, name and image at 0 to 2, followed by the kind's own columns, exactly as the
 * constructors index them.
 */
package com.spotify.mobile.android.spotlets.search.model;

import android.database.Cursor;

import com.spotify.mobile.android.util.CursorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The artists, albums and playlists that the core found for the query, read from their rows. The
 * result objects live as long as this does: the search items made from them hold them weakly.
 */
public final class SearchResults {
    public static final String[] ARTIST_PROJECTION = {"uri", "name", "image"};
    public static final String[] ALBUM_PROJECTION = {"uri", "name", "image", "artist_uri", "artist"};
    public static final String[] PLAYLIST_PROJECTION = {"uri", "name", "image", "owner", "followers"};

    /**
     * These list objects never change identity; the setters refill them in place.
     */
    public final List<Artist> artists = new ArrayList<Artist>();
    public final List<Album> albums = new ArrayList<Album>();
    public final List<Playlist> playlists = new ArrayList<Playlist>();

    /**
     * What every result has: its uri, its name and the path of its image.
     */
    public abstract static class Item implements SearchResult {
        public final String uri;
        public final String name;
        public final String image;

        Item(Cursor cursor) {
            // Columns 0 to 2 are uri, name and image in every projection; a missing value becomes
            // the empty string through text().
            this(text(cursor, 0), text(cursor, 1), text(cursor, 2));
        }

        Item(String uri, String name, String image) {
            this.uri = uri;
            this.name = name;
            this.image = image;
        }

        @Override
        public final String getUri() {
            return uri;
        }
    }

    public static final class Artist extends Item {
        Artist(Cursor cursor) {
            super(cursor);
        }

        /**
         * Built from an album's row, which carries no artist image, so the image is empty.
         */
        Artist(String uri, String name) {
            super(uri, name, "");
        }
    }

    /**
     * An album and the artist that the core names for it.
     */
    public static final class Album extends Item {
        private final Artist artist;

        Album(Cursor cursor) {
            super(cursor);
            // Columns 3 and 4 of ALBUM_PROJECTION, artist_uri and artist, form the album's one
            // artist.
            artist = new Artist(text(cursor, 3), text(cursor, 4));
        }

        public Artist mainArtist() {
            return artist;
        }

        /**
         * Returns that single artist's name, since an album here keeps only one artist.
         */
        public String artists() {
            return artist.name;
        }
    }

    public static final class Playlist extends Item {
        public final String author;
        /** Null where the core does not know it. */
        public final Integer followersCount;

        Playlist(Cursor cursor) {
            super(cursor);
            author = text(cursor, 3);
            // isNull is checked first so that a missing count stays null and is kept apart from a
            // real count of 0.
            followersCount = cursor.isNull(4) ? null : Integer.valueOf(cursor.getInt(4));
        }
    }

    /**
     * The artists in the cursor's rows (of ARTIST_PROJECTION), in place of those found before.
     */
    public List<Artist> setArtists(Cursor cursor) {
        artists.clear();
        // Position -1 lies before the first row, so moveToNext visits every row even if the cursor
        // was read before; an empty cursor leaves the list empty.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            artists.add(new Artist(cursor));
        }
        return artists;
    }

    public List<Album> setAlbums(Cursor cursor) {
        albums.clear();
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            albums.add(new Album(cursor));
        }
        return albums;
    }

    public List<Playlist> setPlaylists(Cursor cursor) {
        playlists.clear();
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            playlists.add(new Playlist(cursor));
        }
        return playlists;
    }

    /**
     * Null column values become empty strings, so no field filled through text() is ever null.
     */
    private static String text(Cursor cursor, int column) {
        return CursorHelper.getStringOrDefault(cursor, column, "");
    }
}
