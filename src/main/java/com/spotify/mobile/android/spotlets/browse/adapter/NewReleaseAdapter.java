/*
 * Shows new releases as rows of itemsPerRow cells: the flat release list is split into rows
 * through the ContentAdapter helpers, and each row is bound to a NewReleaseRowView. addReleases
 * appends a page and then calls setPlayingContext with the player's current context and track
 * URIs, which updates playing state and refreshes the list.
 */
package com.spotify.mobile.android.spotlets.browse.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.NewRelease;
import com.spotify.mobile.android.spotlets.browse.view.NewReleaseRowView;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;

import java.util.ArrayList;
import java.util.List;

public final class NewReleaseAdapter extends ContentAdapter<NewRelease> {
    private List<NewRelease> releases = new ArrayList<>();
    /**
     * Read once, when the adapter is built, as the inverse of the browseImagesDisabled toggle, so
     * flipping the toggle later does not change this adapter.
     */
    private boolean imagesEnabled = !FeatureToggles.browseImagesDisabled.isEnabled();

    public NewReleaseAdapter(int itemsPerRow, PlayerState playerState) {
        super(itemsPerRow, playerState);
    }

    @Override
    public final View getView(int row, View view, ViewGroup viewGroup) {
        // The image setting only reaches newly created rows; a recycled NewReleaseRowView keeps
        // the setting it was built with.
        NewReleaseRowView newReleaseRowView = (view == null || !(view instanceof NewReleaseRowView)) ? new NewReleaseRowView(viewGroup.getContext(), viewGroup, this.itemsPerRow, this.imagesEnabled) : (NewReleaseRowView) view;
        if (getCount() > 0) {
            newReleaseRowView.bindReleases(getRowItems(row, this.releases), this.playerState);
        }
        return newReleaseRowView;
    }

    @Override
    public final int getCount() {
        return getRowCount(this.releases);
    }

    @Override
    public final Object getItem(int row) {
        return getRowItems(row, this.releases);
    }

    public final NewRelease getRelease(int i) {
        return this.releases.get(i);
    }

    public final void addReleases(List<NewRelease> list) {
        this.releases.addAll(list);
        setPlayingContext(this.playerState.getContextUri(), this.playerState.getTrackUri());
    }

    /**
     * Counts releases, while getCount counts rows.
     */
    public final int getSize() {
        return this.releases.size();
    }

    public final void setPlayingContext(String contextUri, String trackUri) {
        updatePlayingState(contextUri, trackUri, this.releases);
        notifyDataSetChanged();
    }
}
