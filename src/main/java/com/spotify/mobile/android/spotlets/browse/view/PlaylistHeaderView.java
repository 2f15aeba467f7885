/*
 * Extends the playable image header with a title, a subtitle and a selector overlay that marks the
 * image as pressed. Touching the image shows the selector, and the click that follows opens the
 * item at the constructor's uri through the navigator and then hides the selector. setPressed
 * keeps the selector in step with the pressed state.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.spotify.mobile.android.spotlets.browse.events.BrowseEventContext;
import com.spotify.mobile.android.spotlets.browse.events.ItemClickHandler;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.PlayableImageHeaderView;
import com.spotify.mobile.android.util.ClientEvent.SubEvent;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.ViewUri.SubView;

public final class PlaylistHeaderView extends PlayableImageHeaderView
{
    /**
     * Set by setTitleText so the click handler can pass the current title; until that call it is
     * null.
     */
    String title;

    final ItemClickHandler navigator =
        new ItemClickHandler(new BrowseEventContext(SubEvent.PLAYLIST_CELL, ViewUri.BROWSE_CATEGORY, SubView.HEADER_VIEW));

    View selector;

    private View playContainer;

    public PlaylistHeaderView(final Context context, final String uri)
    {
        super(context, R.layout.header_playable_centered);

        selector = findViewById(R.id.selector);

        imageView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returning false lets the event go on to normal click handling, so the click
                // listener below still fires after the selector has been shown.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    selector.setVisibility(VISIBLE);
                }
                return false;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // Navigation happens only once an image uri is set, but the selector is hidden in
                // either case.
                if (!TextUtils.isEmpty(imageUri)) {
                    navigator.onItemClick(context, -1, null, title, uri);
                }
                selector.setVisibility(GONE);
            }
        });

        playContainer = findViewById(R.id.play_container);
    }

    public final void setTitleText(String text)
    {
        title = text;
        TextView v = (TextView) findViewById(R.id.title_text);
        v.setText(title);
        v.setVisibility(VISIBLE);
    }

    public final void setSubtitleText(String text)
    {
        TextView textView = (TextView) findViewById(R.id.sub_title_text);
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }

    /**
     * Uses GONE, so a hidden subtitle frees its space; setSubtitleText makes it visible again.
     */
    public final void setSubtitleVisible(boolean visible)
    {
        ((TextView) findViewById(R.id.sub_title_text)).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public final void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        selector.setVisibility(pressed ? VISIBLE : GONE);
    }

    public final View getPlayContainer()
    {
        return playContainer;
    }
}
