/*
 * Turns a track cursor row into a list row. create attaches the track menu delegate and options.
 * bind reads PROJECTION's columns by index into ItemRowCell's fields, which the menu later reads
 * through CellItem, then shows the name and a second line of artist and album. Unlike AlbumCell
 * and ArtistCell it builds its own line instead of calling showDetails, so no offline indicator or
 * time added is set here.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;

/**
 * A track row: its name, and the artist and album as the options ask. A long press hands the
 * track menu to the delegate.
 */
public class TrackCell extends ItemRowCell {
    public static final String[] PROJECTION = {
            "_id", "uri", "name", "artist", "artist_uri", "album", "album_uri", "is_in_collection", "starred"
    };

    private TrackCellOptions options;

    public TrackCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TrackCell create(Context context, ViewGroup parent, TrackMenuDelegate menuDelegate, TrackCellOptions options) {
        TrackCell cell = (TrackCell) LayoutInflater.from(context).inflate(R.layout.cell_track, parent, false);
        cell.menuDelegate = menuDelegate;
        cell.options = options;
        return cell;
    }

    public final void bind(Cursor cursor) {
        uri = cursor.getString(1);
        name = cursor.getString(2);
        artistName = cursor.getString(3);
        artistUri = cursor.getString(4);
        albumName = cursor.getString(5);
        albumUri = cursor.getString(6);
        inCollection = cursor.getInt(7) != 0;
        // Only track rows set starred, and any non-zero value reads as starred.
        starred = cursor.getInt(8) != 0;
        ((TextView) findViewById(R.id.title)).setText(name);
        StringBuilder subtitle = new StringBuilder();
        // The artist is written only when asked for and not null.
        if (options.showArtist() && artistName != null) {
            subtitle.append(artistName);
        }
        if (options.showAlbum() && albumName != null) {
            // A bullet goes in only if the artist was written: both give "artist • album", the
            // album alone gives just the album, and neither gives an empty line.
            subtitle.append(subtitle.length() > 0 ? " \u2022 " : "").append(albumName);
        }
        ((TextView) findViewById(R.id.subtitle)).setText(subtitle);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // When allowed, ItemRowCell hands the menu to the delegate with this cell as the view.
        if (options.hasContextMenu()) {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }
}
