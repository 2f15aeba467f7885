/*
 * Fixed player state page with the improving layout. All instances share the key "improving", so
 * they compare equal and hash alike.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.R;

public final class ImprovingPage extends PlayerStatePage
{
    public ImprovingPage(Context context, ViewGroup container) {
        super(context, container);
        inflateLayout(R.layout.page_player_improving);
    }

    @Override
    protected final String getStateKey() {
        return "improving";
    }

}
