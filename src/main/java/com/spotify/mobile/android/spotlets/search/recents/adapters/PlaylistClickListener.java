/*
 * Callback for a tap on a playlist card, given the card's absolute position and its playlist.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import com.spotify.mobile.android.spotlets.search.model.SearchResults;

public interface PlaylistClickListener
{
    void onPlaylistClicked(int position, SearchResults.Playlist playlist);
}
