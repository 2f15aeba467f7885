/*
 * Player state page that reports how many skips remain, keyed by "skips:" plus the count.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public final class SkipsLeftPage extends PlayerStatePage
{
    private int skipsLeft;

    public SkipsLeftPage(Context context, ViewGroup container, int skipsLeft) {
        super(context, container);
        inflateLayout(R.layout.page_player_skips_left);
        this.skipsLeft = skipsLeft;
        TextView skip = (TextView) findViewById(R.id.skips);
        TextView text = (TextView) findViewById(R.id.left);
        skip.setText(String.valueOf(skipsLeft));
        // For a positive count, for example 3, the number is shown and the plural string is picked
        // for 3. For 0 or below, the number is hidden and the no-skips text is shown instead.
        skip.setVisibility(skipsLeft > 0 ?  View.VISIBLE : View.GONE);
        if (skipsLeft <= 0) {
            text.setText(R.string.player_radio_no_skips_left);
        } else {
            text.setText(context.getResources().getQuantityString(R.plurals.player_radio_skips_left, skipsLeft));
        }
    }

    @Override
    protected final String getStateKey() {
        return "skips:" + skipsLeft;
    }

}
