/*
 * Groups playlist results into rows of cards, for a list that shows several playlists on each
 * line.
 */
package com.spotify.mobile.android.spotlets.search.recents.rows;

import com.spotify.mobile.android.spotlets.search.model.SearchResults;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of playlist cards: up to columnCount playlists.
 */
public final class PlaylistRow {
    public final int columnCount;
    public final List<SearchResults.Playlist> playlists;

    public PlaylistRow(int columnCount, List<SearchResults.Playlist> playlists) {
        this.columnCount = columnCount;
        this.playlists = playlists;
    }

    /**
     * The playlists in rows of columnCount, the last one holding what is left.
     */
    public static List<PlaylistRow> rows(List<SearchResults.Playlist> playlists, int columnCount) {
        List<PlaylistRow> rows = new ArrayList<PlaylistRow>();
        // Steps by columnCount, and each row copies its slice, so refilling the source list in
        // place leaves built rows unchanged. With 5 playlists in 2 columns the slices are 0–2, 2–4
        // and 4–5; an empty list gives no rows.
        for (int i = 0; i < playlists.size(); i += columnCount) {
            rows.add(new PlaylistRow(columnCount, new ArrayList<SearchResults.Playlist>(
                    playlists.subList(i, Math.min(i + columnCount, playlists.size())))));
        }
        return rows;
    }
}
