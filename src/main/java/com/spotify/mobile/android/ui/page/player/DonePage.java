/*
 * Fixed player state page with the done layout. Every instance shares the key "done", so any two
 * are equal.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;

public final class DonePage extends PlayerStatePage
{
    public DonePage(Context context, ViewGroup container) {
        super(context, container);
        inflateLayout(R.layout.page_player_done);
    }

    @Override
    protected final String getStateKey() {
        return "done";
    }

}
