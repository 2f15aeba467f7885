/*
 * Text page shown while an ad is paused. Tapping anywhere on it resumes playback through the
 * located PlaybackActions and then tells the listener, passing this page. Its state key comes from
 * TextPage, so it is "progress:" plus the paused message.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.PlaybackActions;

public final class AdPausedPage extends TextPage {

    PlaybackActions actions;

    public AdPausedPage(Context context, ViewGroup container, final AdPausedListener listener) {
        super(context, container, context.getString(R.string.player_radio_ad_is_paused));
        actions = ServiceLocator.get(PlaybackActions.class);

        getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                actions.resume(getContext());
                listener.onAdResumed(AdPausedPage.this);
            }
        });
    }
}
