/*
 * Turns one artist cursor row into a list row by PROJECTION's indices. create attaches the menu
 * delegate and options. bind fills the artist fields of the CellItem that the menu reads, builds
 * an optional followers detail, and hands it to ItemRowCell.showDetails with the time added and
 * the offline state. Options must be set by create before bind runs.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.menus.ArtistMenuDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist row: the artist's name, a line of what the options ask for (followers, when the
 * artist was added) and the offline state.
 */
public class ArtistCell extends ItemRowCell {
    public static final String[] PROJECTION = {
            "_id", "uri", "name", "followers", "time_added", "is_in_collection", "offline_state", "offline_progress"
    };

    /**
     * How a screen shows its artist rows. Each screen overrides only what differs from these
     * defaults.
     */
    public interface Options {
        enum Subtitle { NONE }

        /** Whether the row is the name alone. */
        default boolean isCompact() {
            return false;
        }

        default boolean showsTimeAdded() {
            return false;
        }

        default Subtitle getSubtitle() {
            return Subtitle.NONE;
        }

        default boolean showFollowers() {
            return false;
        }

        default boolean showOfflineState() {
            return true;
        }
    }

    private Options options;

    public ArtistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ArtistCell create(Context context, ViewGroup parent, ArtistMenuDelegate menuDelegate, Options options) {
        ArtistCell cell = (ArtistCell) LayoutInflater.from(context).inflate(R.layout.cell_artist, parent, false);
        cell.menuDelegate = menuDelegate;
        cell.options = options;
        return cell;
    }

    public final void bind(Cursor cursor) {
        uri = cursor.getString(1);
        name = cursor.getString(2);
        // An artist row is its own artist for the menu. Album fields are never set here and stay
        // null.
        artistUri = uri;
        artistName = name;
        // Any non-zero is_in_collection reads as in the collection.
        inCollection = cursor.getInt(5) != 0;
        List<String> details = new ArrayList<String>();
        if (options.showFollowers()) {
            // The follower count is both the quantity that picks the plural form and the number
            // put in the text: 1 picks the singular form and 5 the plural.
            details.add(getResources().getQuantityString(R.plurals.artist_followers, cursor.getInt(3), cursor.getInt(3)));
        }
        // time_added is column 4 here, not 7 as in AlbumCell, and 0 again means not shown. Columns
        // 6 and 7 drive the offline indicator.
        showDetails(details, options.isCompact(), options.showsTimeAdded() ? cursor.getLong(4) : 0,
                options.showOfflineState(), cursor.getInt(6), cursor.getInt(7));
    }
}
