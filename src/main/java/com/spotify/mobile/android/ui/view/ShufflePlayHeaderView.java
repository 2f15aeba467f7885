package com.spotify.mobile.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.spotify.mobile.android.ui.R;

/**
 * The shuffle play button at the top of a list of tracks, shown while the list has tracks. Where a
 * track tap starts shuffle play, the screen hands the tap on with onTrackPlayed.
 */
public class ShufflePlayHeaderView {
    private final View view;
    private final View button;

    private ShufflePlayHeaderView(View view) {
        this.view = view;
        this.button = view.findViewById(R.id.button_shuffle_play);
    }

    public static ShufflePlayHeaderView create(ListView listView, LayoutInflater inflater, View.OnClickListener listener) {
        ShufflePlayHeaderView header = new ShufflePlayHeaderView(inflater.inflate(R.layout.header_shuffle_play, listView, false));
        header.button.setOnClickListener(listener);
        return header;
    }

    public static void setTrackCount(ShufflePlayHeaderView header, int count) {
        header.view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public final View getView() {
        return view;
    }

    /**
     * A track tapped: plays the list shuffled, as the button does.
     */
    public final void onTrackPlayed() {
        button.performClick();
    }
}
