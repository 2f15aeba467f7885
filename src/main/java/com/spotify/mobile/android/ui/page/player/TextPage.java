/*
 * Player state page that shows a given text. Its key uses the same "progress:" prefix as
 * ProgressPage, so the hashes can match, but equals still tells the two apart by class.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public class TextPage extends PlayerStatePage {


    private String text;

    public TextPage(Context context, ViewGroup container, String text) {
        super(context, container);
        inflateLayout(R.layout.page_player_text);
        ((TextView) findViewById(R.id.text)).setText(text);
        this.text = text;
    }

    @Override
    protected final String getStateKey() {
        return "progress:" + text;
    }

}
