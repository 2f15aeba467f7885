/*
 * Shows a mixed cursor of tracks, albums, artists and playlists in one list. Each row's kind comes
 * from parsing its uri column, and that kind picks both the view type and the cell class that
 * newView creates. On bind, each cell gets a ProjectedCursor that remaps its own column indexes
 * onto the wider PROJECTION cursor, so cells built for their own narrower projections read the
 * shared rows unchanged.
 */
package com.spotify.mobile.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.cell.ArtistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.ui.cell.PlaylistCellOptions;
import com.spotify.mobile.android.ui.cell.TrackCell;
import com.spotify.mobile.android.ui.cell.TrackCellOptions;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.ArtistMenuDelegate;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.util.SpotifyLink;

/**
 * Items of every kind from one cursor: each row is a track, album, artist or playlist row by the
 * kind of its uri, with the screen's menu and options for that kind.
 */
public class ItemAdapter extends CursorAdapter {
    /** What the rows of each kind of item read. */
    public static final String[] PROJECTION = {
            "_id", "uri", "name", "artist", "artist_uri", "album", "album_uri", "is_in_collection", "starred", "owner",
            "track_count", "is_available", "is_loaded", "is_subscribed", "offline_state", "offline_progress", "year",
            "time_added", "followers", "is_owned_by_self"
    };

    /**
     * View type numbers, also the results of kind; they run from 0 to 3 so they fit within
     * getViewTypeCount.
     */
    private static final int TRACK = 0;
    private static final int ALBUM = 1;
    private static final int ARTIST = 2;
    private static final int PLAYLIST = 3;

    private final TrackMenuDelegate trackMenu;
    private final TrackCellOptions trackOptions;
    private final AlbumMenuDelegate albumMenu;
    private final AlbumCell.Options albumOptions;
    private final ArtistMenuDelegate artistMenu;
    private final ArtistCell.Options artistOptions;
    private final PlaylistMenuDelegate playlistMenu;
    private final PlaylistCellOptions playlistOptions;

    public ItemAdapter(Context context, TrackMenuDelegate trackMenu, TrackCellOptions trackOptions,
            AlbumMenuDelegate albumMenu, AlbumCell.Options albumOptions, ArtistMenuDelegate artistMenu,
            ArtistCell.Options artistOptions, PlaylistMenuDelegate playlistMenu, PlaylistCellOptions playlistOptions) {
        super(context, null, 0);
        this.trackMenu = trackMenu;
        this.trackOptions = trackOptions;
        this.albumMenu = albumMenu;
        this.albumOptions = albumOptions;
        this.artistMenu = artistMenu;
        this.artistOptions = artistOptions;
        this.playlistMenu = playlistMenu;
        this.playlistOptions = playlistOptions;
    }

    /**
     * Reads column 1, which is uri when the cursor was queried with PROJECTION; getItem moves the
     * cursor to the position first.
     */
    public final SpotifyLink getLink(int position) {
        return new SpotifyLink(((Cursor) getItem(position)).getString(1));
    }

    private static int kind(Cursor cursor) {
        // The case labels name SpotifyLink link types, while the returned values are this class's
        // int constants of the same names; collection albums and artists count as albums and
        // artists, and every other link type falls to playlist.
        switch (new SpotifyLink(cursor.getString(1)).getLinkType()) {
            case TRACK:
                return TRACK;
            case ALBUM:
            case COLLECTION_ALBUM:
                return ALBUM;
            case ARTIST:
            case COLLECTION_ARTIST:
                return ARTIST;
            default:
                return PLAYLIST;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values kind can return, or a recycled view could be of the
        // wrong cell class.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Same kind that newView and bindView compute for the row, so a recycled view always has
        // the cell class bindView casts to.
        return kind((Cursor) getItem(position));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        switch (kind(cursor)) {
            case TRACK:
                return TrackCell.create(context, parent, trackMenu, trackOptions);
            case ALBUM:
                return AlbumCell.create(context, parent, albumMenu, albumOptions);
            case ARTIST:
                return ArtistCell.create(context, parent, artistMenu, artistOptions);
            default:
                return PlaylistCell.create(context, parent, playlistMenu, playlistOptions);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new ProjectedCursor is built on every bind, resolving the cell's column names each
        // time; a name missing from the cursor makes getColumnIndexOrThrow throw
        // IllegalArgumentException.
        switch (kind(cursor)) {
            case TRACK:
                ((TrackCell) view).bind(new ProjectedCursor(cursor, TrackCell.PROJECTION));
                break;
            case ALBUM:
                ((AlbumCell) view).bind(new ProjectedCursor(cursor, AlbumCell.PROJECTION));
                break;
            case ARTIST:
                ((ArtistCell) view).bind(new ProjectedCursor(cursor, ArtistCell.PROJECTION));
                break;
            default:
                ((PlaylistCell) view).bind(new ProjectedCursor(cursor, PlaylistCell.PROJECTION));
                break;
        }
    }

    /**
     * The row as a cell that reads its own projection by position sees it.
     */
    private static final class ProjectedCursor extends CursorWrapper {
        /**
         * Entry i is the wrapped cursor's index of the cell's i-th projected column name.
         */
        private final int[] columns;

        ProjectedCursor(Cursor cursor, String[] projection) {
            super(cursor);
            columns = new int[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Example: for a projection starting {"uri", "name"}, columns starts {1, 2}
                // against a PROJECTION-ordered cursor, so the cell's getString(0) reads uri.
                columns[i] = cursor.getColumnIndexOrThrow(projection[i]);
            }
        }

        @Override
        public String getString(int column) {
            // Only getString, getInt, getLong and isNull are remapped; other getters such as
            // getFloat or getBlob still take the wrapped cursor's own indexes.
            return super.getString(columns[column]);
        }

        @Override
        public int getInt(int column) {
            return super.getInt(columns[column]);
        }

        @Override
        public long getLong(int column) {
            return super.getLong(columns[column]);
        }

        @Override
        public boolean isNull(int column) {
            return super.isNull(columns[column]);
        }
    }
}
