/*
 * Lays out a grid of items as list rows. Row r holds items r*itemsPerRow up to the next multiple.
 * Subclasses keep the items and use getRowItems and getRowCount to map rows to items. They call
 * updatePlayingState with the shared player state when setPlayingContext brings new context and
 * track uris.
 */
package com.spotify.mobile.android.spotlets.browse.adapter;

import android.widget.BaseAdapter;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.Playable;

import java.util.List;

/**
 * A grid of items as a list of rows, itemsPerRow items a row; the last row may be short.
 */
public abstract class ContentAdapter<T extends Playable> extends BaseAdapter {
    protected final int itemsPerRow;
    protected final PlayerState playerState;

    protected ContentAdapter(int itemsPerRow, PlayerState playerState) {
        this.itemsPerRow = itemsPerRow;
        this.playerState = playerState;
    }

    @Override
    public long getItemId(int row) {
        // The row index is the id, so ids stay stable only while the items stay the same.
        return row;
    }

    protected final List<T> getRowItems(int row, List<T> items) {
        // With 2 per row and 5 items, row 2 starts at 4 and ends at min(6, 5) = 5, giving one
        // item. The sublist is a view of items.
        int start = row * itemsPerRow;
        return items.subList(start, Math.min(start + itemsPerRow, items.size()));
    }

    protected final int getRowCount(List<T> items) {
        // Rounds up: 5 items at 2 per row give (5 + 1) / 2 = 3 rows, and 0 items give 0 rows.
        return (items.size() + itemsPerRow - 1) / itemsPerRow;
    }

    /**
     * Marks the item that the player plays as its context, while it plays.
     */
    protected final void updatePlayingState(String contextUri, String trackUri, List<T> items) {
        for (T item : items) {
            // An item counts as playing only when the player plays and the item's uri equals
            // contextUri.
            item.setPlaying(playerState.isPlaying() && item.getUri().equals(contextUri));
        }
    }

    /**
     * Takes the player's context and track, and shows the items again.
     */
    public abstract void setPlayingContext(String contextUri, String trackUri);
}
