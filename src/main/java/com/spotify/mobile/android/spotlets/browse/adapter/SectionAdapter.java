/*
 * Shows browse sections, one list entry per section, each as an OverviewSectionView that holds the
 * first row of that section's playable items. Sections sit in a SparseArray keyed by the index
 * passed to setSection. Each setSection call reapplies the player's current context URI to every
 * item and refreshes the list. getView reads sections by position in key order, while getItem and
 * getSection look them up by key, so the two agree only when the keys run from 0 to n-1 without
 * gaps.
 */
package com.spotify.mobile.android.spotlets.browse.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.spotlets.browse.model.Playable;
import com.spotify.mobile.android.spotlets.browse.view.OverviewSection;
import com.spotify.mobile.android.spotlets.browse.view.OverviewSectionView;
import com.spotify.mobile.android.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
    /**
     * Keys are the indexes callers pass to setSection; putting an existing key replaces that
     * section.
     */
    private SparseArray<OverviewSection> sections = new SparseArray<>();
    private final Context context;
    private final int itemsPerRow;
    private PlayerState playerState;

    public SectionAdapter(int itemsPerRow, PlayerState playerState, Context context) {
        Preconditions.checkArgument(itemsPerRow > 0, "itemsPerRow must be larger than 0!");
        this.itemsPerRow = itemsPerRow;
        this.playerState = playerState;
        this.context = context;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Each section shows at most one row of its items.
        int end = this.itemsPerRow;
        OverviewSection section = this.sections.valueAt(i);
        List<Playable> items = section.getItems();
        // Builds a new view on every call; the recycled view argument is not used.
        OverviewSectionView overviewSectionView = new OverviewSectionView(viewGroup.getContext(), viewGroup, this.itemsPerRow, section.getProvider());
        if (getCount() > 0) {
            // Clamps the slice to the items present: with itemsPerRow 4 and 2 items, subList(0, 2)
            // is bound; with 6 items, only the first 4 are bound.
            if (end > items.size()) {
                end = items.size();
            }
            overviewSectionView.bindSection(items.subList(0, end), this.playerState, this.context);
        }
        return overviewSectionView;
    }

    @Override
    public final int getCount() {
        return this.sections.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.sections.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions.
        return i;
    }

    public final void setSection(int i, OverviewSection overviewSection) {
        this.sections.put(i, overviewSection);
        setPlayingContext(this.playerState.getContextUri(), this.playerState.getTrackUri());
    }

    public final ArrayList<OverviewSection> getSections() {
        // Returns a new list in ascending key order, so changing it does not change the adapter's
        // sections.
        ArrayList<OverviewSection> arrayList = new ArrayList<>();
        for (int i = 0; i < this.sections.size(); i++) {
            arrayList.add(this.sections.valueAt(i));
        }
        return arrayList;
    }

    public final OverviewSection getSection(int i) {
        return this.sections.get(i);
    }

    public final void setPlayingContext(String contextUri, String trackUri) {
        // Both URIs must be non-null; the track URI is only checked here and plays no part in the
        // marking below.
        Preconditions.checkNotNull(contextUri, "Don't call setCurrentPlayingContext with null current context URI");
        Preconditions.checkNotNull(trackUri, "Don't call setCurrentPlayingContext with null current track URI");
        for (int i = 0; i < this.sections.size(); i++) {
            for (Playable playable : this.sections.valueAt(i).getItems()) {
                boolean isCurrentContext = playable.getUri().equals(contextUri);
                // An item is marked playing only while the player is playing and its URI matches
                // the given context URI. Every other item is cleared.
                playable.setPlaying(this.playerState.isPlaying() && isCurrentContext);
            }
        }
        notifyDataSetChanged();
    }
}
