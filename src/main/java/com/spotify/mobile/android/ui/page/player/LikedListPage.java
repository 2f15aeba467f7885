/*
 * Fixed player state page that shows the liked-playlist name in double quotes in its text view.
 * Its key is always "liked", so all instances are equal whatever context built them.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public final class LikedListPage extends PlayerStatePage
{
    public LikedListPage(Context context, ViewGroup container) {
        super(context, container);
        inflateLayout(R.layout.page_player_liked_list);
        ((TextView) findViewById(R.id.text)).setText(String.format("\"%s\"", context.getString(R.string.player_radio_liked_playlist)));
    }

    @Override
    protected final String getStateKey() {
        return "liked";
    }

}
