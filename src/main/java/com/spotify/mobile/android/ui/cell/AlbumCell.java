/*
 * Turns one album cursor row into a list row, reading columns by their place in PROJECTION. create
 * inflates the layout and attaches the menu delegate and display options. bind then fills the
 * CellItem fields the menu reads and builds the detail list that ItemRowCell.showDetails lays out
 * with the name, the time added and the offline indicator. create must run before bind, since bind
 * reads options.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * An album row: its name, a line of what the options ask for (the artist, the year, when it was
 * added) and its offline state.
 */
public class AlbumCell extends ItemRowCell {
    /**
     * bind reads these columns by index, so reordering the array shifts every column it reads.
     */
    public static final String[] PROJECTION = {
            "_id", "uri", "name", "artist", "artist_uri", "track_count", "year", "time_added", "is_in_collection",
            "offline_state", "offline_progress"
    };

    /**
     * How a screen shows its album rows. Each screen overrides only what differs from these
     * defaults.
     */
    public interface Options {
        enum ArtistViewType { ARTIST }

        /** Whether the row is the name alone. */
        default boolean isCompact() {
            return false;
        }

        default boolean showsTimeAdded() {
            return false;
        }

        default ArtistViewType getArtistViewType() {
            return ArtistViewType.ARTIST;
        }

        default boolean showYear() {
            return false;
        }

        default boolean showOfflineState() {
            return true;
        }
    }

    /**
     * Read from column 5 but not shown by this row.
     */
    public int trackCount;
    private Options options;

    public AlbumCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AlbumCell create(Context context, ViewGroup parent, AlbumMenuDelegate menuDelegate, Options options) {
        AlbumCell cell = (AlbumCell) LayoutInflater.from(context).inflate(R.layout.cell_album, parent, false);
        cell.menuDelegate = menuDelegate;
        cell.options = options;
        return cell;
    }

    public final void bind(Cursor cursor) {
        // The album's own uri and name double as its album fields, so the menu treats the row as
        // that album.
        uri = cursor.getString(1);
        name = cursor.getString(2);
        albumUri = uri;
        albumName = name;
        artistName = cursor.getString(3);
        artistUri = cursor.getString(4);
        trackCount = cursor.getInt(5);
        inCollection = cursor.getInt(8) != 0;
        List<String> details = new ArrayList<String>();
        // The artist joins the details when the view type is ARTIST and the name is not null.
        if (options.getArtistViewType() == Options.ArtistViewType.ARTIST && artistName != null) {
            details.add(artistName);
        }
        // The year joins only when asked for and not null. With both shown, showDetails joins them
        // as "artist • year".
        if (options.showYear() && !cursor.isNull(6)) {
            details.add(cursor.getString(6));
        }
        // Passing 0 when the time added is not shown makes showDetails skip it, since it adds a
        // time only above 0. Columns 9 and 10 feed the offline indicator.
        showDetails(details, options.isCompact(), options.showsTimeAdded() ? cursor.getLong(7) : 0,
                options.showOfflineState(), cursor.getInt(9), cursor.getInt(10));
    }
}
