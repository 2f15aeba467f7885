/*
 * Holds the fields every browse item reads from its cursor row. It also maps a section id to the
 * columns and item class for that section. projection and read must agree for each id. The loader
 * asks for projection(id), and read then takes those columns by name.
 */
package com.spotify.mobile.android.spotlets.browse.model;

import android.database.Cursor;

/**
 * What every browse item has, read from its row of a browse core path: uri, name, image (the
 * core's image path) and is_available (whether it can be played).
 */
public abstract class BrowseItem implements Playable {
    private static final long serialVersionUID = 1L;
    /** The sections of albums and of artists; every other section lists playlists. */
    public static final String NEW_RELEASES = "new_releases";
    public static final String TRENDING_ARTISTS = "trending_artists";

    private final String uri;
    private final String name;
    private final String imageUrl;
    private final boolean playable;
    /**
     * Set from the player state by ContentAdapter.updatePlayingState; false until then.
     */
    private boolean playing;

    protected BrowseItem(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must carry every column of the projection.
        uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        // Any nonzero value counts as playable.
        playable = cursor.getInt(cursor.getColumnIndexOrThrow("is_available")) != 0;
    }

    @Override
    public final String getUri() {
        return uri;
    }

    public final String getName() {
        return name;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final boolean isPlayable() {
        return playable;
    }

    @Override
    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * The columns of the items of the section with this id.
     */
    public static String[] projection(String sectionId) {
        // Both methods check the ids in the same order, so a given id always pairs its columns
        // with the class that reads them.
        return NEW_RELEASES.equals(sectionId) ? NewRelease.PROJECTION
                : TRENDING_ARTISTS.equals(sectionId) ? Artist.PROJECTION : Playlist.PROJECTION;
    }

    /**
     * The item of the cursor's row, in the section with this id.
     */
    public static BrowseItem read(Cursor cursor, String sectionId) {
        return NEW_RELEASES.equals(sectionId) ? new NewRelease(cursor)
                : TRENDING_ARTISTS.equals(sectionId) ? new Artist(cursor) : new Playlist(cursor, sectionId);
    }
}
