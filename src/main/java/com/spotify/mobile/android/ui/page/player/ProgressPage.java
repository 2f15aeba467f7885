/*
 * Player state page that shows a given message in the progress layout. Its key is "progress:" plus
 * that text, so two pages with the same message are equal and hash alike.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public final class ProgressPage extends PlayerStatePage {

    private String text;

    public ProgressPage(Context context, ViewGroup container, String text) {
        super(context, container);
        inflateLayout(R.layout.page_player_progress);
        ((TextView) findViewById(R.id.text)).setText(text);
        this.text = text;
    }

    @Override
    protected final String getStateKey() {
        return "progress:" + text;
    }
}
