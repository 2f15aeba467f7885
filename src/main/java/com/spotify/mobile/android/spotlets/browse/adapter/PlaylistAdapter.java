/*
 * Shows playlists as rows of itemsPerRow cells: the flat playlist list is split into rows through
 * the ContentAdapter helpers, and each row is bound to a PlaylistRowView. addPlaylists appends a
 * page, then setPlayingContext reapplies the player's current context and track URIs and refreshes
 * the list.
 */
package com.spotify.mobile.android.spotlets.browse.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.Playlist;
import com.spotify.mobile.android.spotlets.browse.view.PlaylistRowView;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends ContentAdapter<Playlist> {
    private List<Playlist> playlists = new ArrayList<>();

    public PlaylistAdapter(int itemsPerRow, PlayerState playerState) {
        super(itemsPerRow, playerState);
    }

    @Override
    public final View getView(int row, View view, ViewGroup viewGroup) {
        // A null or non-PlaylistRowView recycled view is replaced by a new row sized for
        // itemsPerRow.
        PlaylistRowView playlistRowView = (view == null || !(view instanceof PlaylistRowView)) ? new PlaylistRowView(viewGroup.getContext(), viewGroup, this.itemsPerRow) : (PlaylistRowView) view;
        if (getCount() > 0) {
            playlistRowView.bindPlaylists(getRowItems(row, this.playlists), this.playerState);
        }
        return playlistRowView;
    }

    @Override
    public final int getCount() {
        return getRowCount(this.playlists);
    }

    @Override
    public final Object getItem(int row) {
        return getRowItems(row, this.playlists);
    }

    /**
     * Takes an index into the flat playlist list, not a row position.
     */
    public final Playlist getPlaylist(int i) {
        return this.playlists.get(i);
    }

    public final void addPlaylists(List<Playlist> list) {
        // Items are added to the existing list, so repeated calls build up pages.
        this.playlists.addAll(list);
        setPlayingContext(this.playerState.getContextUri(), this.playerState.getTrackUri());
    }

    public final int getSize() {
        return this.playlists.size();
    }

    public final String getFirstPlaylistUri() {
        // Needs at least one playlist; on an empty adapter ArrayList.get(0) throws
        // IndexOutOfBoundsException.
        return getPlaylist(0).getUri();
    }

    public final void setPlayingContext(String contextUri, String trackUri) {
        updatePlayingState(contextUri, trackUri, this.playlists);
        notifyDataSetChanged();
    }
}
