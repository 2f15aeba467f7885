/*
 * Shows artists as rows of itemsPerRow cells: the flat artist list is split into rows through the
 * ContentAdapter helpers, and each row is bound to an ArtistRowView. addArtists appends a page and
 * then calls setPlayingContext with the player's current URIs, which updates playing state and
 * refreshes the list.
 */
package com.spotify.mobile.android.spotlets.browse.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.Artist;
import com.spotify.mobile.android.spotlets.browse.view.ArtistRowView;

import java.util.ArrayList;
import java.util.List;

public final class ArtistAdapter extends ContentAdapter<Artist> {
    private List<Artist> artists = new ArrayList<>();

    public ArtistAdapter(int itemsPerRow, PlayerState playerState) {
        super(itemsPerRow, playerState);
    }

    @Override
    public final View getView(int row, View view, ViewGroup viewGroup) {
        // Reuses the recycled view only when it is an ArtistRowView; null or any other view gets a
        // new row sized for itemsPerRow.
        ArtistRowView artistRowView = view instanceof ArtistRowView ? (ArtistRowView) view : new ArtistRowView(viewGroup.getContext(), viewGroup, this.itemsPerRow);
        if (getCount() > 0) {
            artistRowView.bindArtists(getRowItems(row, this.artists), this.playerState);
        }
        return artistRowView;
    }

    @Override
    public final int getCount() {
        return getRowCount(this.artists);
    }

    @Override
    public final Object getItem(int row) {
        return getRowItems(row, this.artists);
    }

    /**
     * Takes an index into the flat artist list, not a row position like the ones getView and
     * getItem use.
     */
    public final Artist getArtist(int i) {
        return this.artists.get(i);
    }

    public final void addArtists(List<Artist> list) {
        this.artists.addAll(list);
        setPlayingContext(this.playerState.getContextUri(), this.playerState.getTrackUri());
    }

    public final int getSize() {
        return this.artists.size();
    }

    public final void setPlayingContext(String contextUri, String trackUri) {
        updatePlayingState(contextUri, trackUri, this.artists);
        notifyDataSetChanged();
    }
}
