/*
 * Fixed player state page with the suggested-song layout. Its constant key "suggested song" makes
 * every instance equal to any other.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;

public final class SuggestedSongPage extends PlayerStatePage
{
    public SuggestedSongPage(Context context, ViewGroup container) {
        super(context, container);
        inflateLayout(R.layout.page_player_suggested_song);
    }

    @Override
    protected final String getStateKey() {
        return "suggested song";
    }

}
