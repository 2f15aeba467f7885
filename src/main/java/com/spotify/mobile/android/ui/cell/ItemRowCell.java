/*
 * Base of the album, artist and track rows. Each subclass's bind fills the shared fields, and the
 * album and artist rows then call showDetails to lay out the title, the joined detail line and the
 * offline indicator. The same fields back the CellItem getters, so the context menu delegate set
 * by each create reads whatever the last bind stored.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.DownloadIndicatorView;
import com.spotify.mobile.android.util.DateFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * The row of an item, as its menu reads it: the item's uri and name, its album and artist, and
 * whether it is in the collection or starred (only tracks are). A long press hands the menu to the
 * row's delegate.
 */
abstract class ItemRowCell extends LinearLayout implements CellItem, View.OnCreateContextMenuListener {
    public String uri;
    public String name;
    String albumUri;
    String albumName;
    String artistUri;
    String artistName;
    boolean inCollection;
    boolean starred;
    /**
     * Must be set by a subclass's create before a long press reaches onCreateContextMenu.
     */
    View.OnCreateContextMenuListener menuDelegate;

    ItemRowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the name; on the second line, unless compact, the given details and when the item
     * was added (in seconds; 0 for not shown); and the offline state when asked.
     */
    final void showDetails(List<String> details, boolean compact, long timeAdded, boolean showOfflineState,
            int offlineState, int offlineProgress) {
        ((TextView) findViewById(R.id.title)).setText(name);
        if (timeAdded > 0) {
            Calendar added = Calendar.getInstance();
            // Seconds become milliseconds, so 90 becomes 90,000.
            added.setTimeInMillis(timeAdded * 1000);
            // Appends to the caller's list, so the time added always comes last in the line.
            details.add(getContext().getString(R.string.cell_time_added, DateFormatter.format(added)));
        }
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        // A bullet goes between details: two details give "a • b", and none gives an empty line.
        subtitle.setText(TextUtils.join(" \u2022 ", details));
        // Compact rows still get their text set but hide the second line entirely.
        subtitle.setVisibility(compact ? GONE : VISIBLE);
        DownloadIndicatorView indicator = (DownloadIndicatorView) findViewById(R.id.download_indicator);
        // The options decide setShowWhenIdle, while the state and progress are applied in every
        // case.
        indicator.setShowWhenIdle(showOfflineState);
        indicator.applyStatus(offlineState, offlineProgress);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Passes this cell, not the view it got, so the delegate can read the row as a CellItem.
        menuDelegate.onCreateContextMenu(menu, this, menuInfo);
    }

    @Override
    public final String getUri() {
        return uri;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getAlbumUri() {
        return albumUri;
    }

    @Override
    public final String getAlbumName() {
        return albumName;
    }

    @Override
    public final String getArtistUri() {
        return artistUri;
    }

    @Override
    public final String getArtistName() {
        return artistName;
    }

    @Override
    public final boolean isInCollection() {
        return inCollection;
    }

    @Override
    public final boolean isStarred() {
        return starred;
    }

    @Override
    public final void setStarred(boolean starred) {
        this.starred = starred;
    }
}
