/*
 * Shows a card view that finds its image, title, subtitle and play button by id once the layout is
 * inflated. The setters fill those children. setPlaying switches the button's icon and text
 * between play and pause.
 */
package com.spotify.mobile.android.spotlets.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.PlayButtonHandler;
import com.spotify.mobile.android.ui.view.SpotifyImageView;

/**
 * A card: an image with a play button, a title and a subtitle. The play button reads pause while
 * its item plays.
 */
public class SquareCell extends LinearLayout {
    private SpotifyImageView image;
    private TextView title;
    private TextView subtitle;
    private Button playButton;

    public SquareCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain children with these ids; the setters use the fields without a
        // null check.
        image = (SpotifyImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        playButton = (Button) findViewById(R.id.play_button);
        image.setPlaceholder(R.drawable.bg_placeholder_playlist);
        // Every card starts showing play until an adapter marks it playing.
        setPlaying(false);
    }

    public final void setTitle(String text) {
        title.setText(text);
    }

    public final void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public final void setSubtitleVisibility(int visibility) {
        subtitle.setVisibility(visibility);
    }

    public final void setImage(String imagePath) {
        // The image path goes through ImageUris.fromUrl before it reaches the image view.
        image.setImageUri(ImageUris.fromUrl(imagePath));
    }

    public final void setPlayButtonHandler(PlayButtonHandler handler) {
        playButton.setOnClickListener(handler);
    }

    public final void setPlaying(boolean playing) {
        // The icon and the text change together, so both always show the same state.
        playButton.setBackgroundResource(playing ? R.drawable.icn_card_pause : R.drawable.icn_card_play);
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
    }
}
