/*
 * Turns a playlist cursor row into a list row. create attaches the menu delegate and options. bind
 * copies every column by index into public fields that callers read, shows the name, and builds
 * the second line from the owner and the track count as the options ask. A long press reaches the
 * delegate only when the options allow a context menu, and bind must run after create.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.menus.PlaylistMenuDelegate;

/**
 * A playlist row: its name, and its owner and track count as the options ask. A long press hands
 * the playlist menu to the delegate.
 */
public class PlaylistCell extends LinearLayout implements View.OnCreateContextMenuListener {
    /**
     * bind reads these by index, so the order must match.
     */
    public static final String[] PROJECTION = {
            "_id", "uri", "name", "owner", "track_count", "is_available", "is_loaded", "is_subscribed", "offline_state",
            "offline_progress", "is_owned_by_self"
    };

    public long id;
    public String uri;
    public String name;
    public String owner;
    public boolean available;
    public boolean subscribed;
    public int offlineState;
    public int offlineProgress;
    public boolean ownedBySelf;
    private boolean loaded;

    private PlaylistMenuDelegate menuDelegate;
    private PlaylistCellOptions options;

    public PlaylistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PlaylistCell create(Context context, ViewGroup parent, PlaylistMenuDelegate menuDelegate, PlaylistCellOptions options) {
        PlaylistCell cell = (PlaylistCell) LayoutInflater.from(context).inflate(R.layout.cell_playlist, parent, false);
        cell.menuDelegate = menuDelegate;
        cell.options = options;
        return cell;
    }

    public final void bind(Cursor cursor) {
        // The row id from column 0 is kept, unlike in the other cells.
        id = cursor.getLong(0);
        uri = cursor.getString(1);
        name = cursor.getString(2);
        owner = cursor.getString(3);
        available = cursor.getInt(5) != 0;
        loaded = cursor.getInt(6) != 0;
        subscribed = cursor.getInt(7) != 0;
        offlineState = cursor.getInt(8);
        offlineProgress = cursor.getInt(9);
        ownedBySelf = cursor.getInt(10) != 0;
        ((TextView) findViewById(R.id.title)).setText(name);
        StringBuilder subtitle = new StringBuilder();
        // The owner leads the line when it is asked for and not null.
        if (options.showOwner() && owner != null) {
            subtitle.append(owner);
        }
        if (options.showTrackCount()) {
            // The separator goes in only if the owner was written, so with no owner the count
            // stands alone with no leading bullet. Column 4 is both the plural quantity and the
            // number shown.
            subtitle.append(subtitle.length() > 0 ? " \u2022 " : "")
                    .append(getResources().getQuantityString(R.plurals.playlist_track_count, cursor.getInt(4), cursor.getInt(4)));
        }
        ((TextView) findViewById(R.id.subtitle)).setText(subtitle);
    }

    /**
     * Whether the playlist's contents have reached the app.
     */
    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The delegate gets this cell rather than v, so it can read the public fields.
        if (options.hasContextMenu()) {
            menuDelegate.onCreateContextMenu(menu, this, menuInfo);
        }
    }
}
