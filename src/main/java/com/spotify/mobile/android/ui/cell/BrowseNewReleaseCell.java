/*
 * Grid cell for a new release on the browse screen. bind stores the release's name, uri and
 * position, fills title, subtitle and image, and gives the play button a PlayAction that logs play
 * and pause events. A click logs a user-hit event with index, name and uri, then opens the album
 * screen with BROWSE as referer. Pressing shows a selector overlay. Views are found in
 * onFinishInflate, so bind and setPressed need an inflated cell, normally one from create.
 */
package com.spotify.mobile.android.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.model.BrowseNewRelease;
import com.spotify.mobile.android.play.PlayAction;
import com.spotify.mobile.android.play.PlayActionCallback;
import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.LoggingActions;
import com.spotify.mobile.android.ui.fragments.AlbumFragment;
import com.spotify.mobile.android.ui.view.PlayButton;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

public class BrowseNewReleaseCell extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private SpotifyImageView imageView;
    private PlayButton playButton;
    private View selector;
    private String uri;
    private LoggingActions actions;
    private String name;
    private int index;

    public BrowseNewReleaseCell(Context context) {
        super(context);
        actions = ServiceLocator.get(LoggingActions.class);
        // The cell is its own click listener, so any click on it reaches onClick.
        setOnClickListener(this);
    }

    public BrowseNewReleaseCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        actions = ServiceLocator.get(LoggingActions.class);
        setOnClickListener(this);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        imageView = (SpotifyImageView) findViewById(R.id.image);
        playButton = (PlayButton) findViewById(R.id.play_button);
        // The placeholder is set once here rather than on each bind.
        imageView.setPlaceholder(R.drawable.bg_placeholder_album);
        selector = findViewById(R.id.selector);
    }

    public final void bind(BrowseNewRelease release, int index, PlayActionCallback callback) {
        String name = release.getName();
        String uri = release.getUri();
        // Fields are set before the play events are built, since createPlayEvent reads uri and
        // name from them.
        this.name = name;
        this.uri = uri;
        this.index = index;
        String subtitle = release.getSubtitle();

        this.titleView.setText(name);
        this.subtitleView.setText(subtitle);
        this.imageView.setImageUri(ImageUris.forImage(release.getImage()));

        this.playButton.setPlayable(release.isPlayable());
        PlayAction playAction = new PlayAction(getContext(), new SpotifyLink(uri), ViewUri.BROWSE, ViewUri.BROWSE, callback);
        // Both events are built now, so they carry this bind's uri and name even if the cell is
        // later rebound.
        playAction.setLogEvents(ViewUri.SubView.GRID_VIEW, createPlayEvent("play"), createPlayEvent("pause"));
        this.playButton.setPlayAction(playAction);
    }

    public static BrowseNewReleaseCell create(Context context, ViewGroup parent) {
        return (BrowseNewReleaseCell) LayoutInflater.from(context).inflate(R.layout.cell_browse_new_release, parent, false);
    }

    @Override
    public void onClick(View v) {
        ClientEvent event = new ClientEvent(ClientEvent.Event.USER_HIT, ClientEvent.SubEvent.PLAYLIST_CELL);
        // index is the position passed to bind, logged as text.
        event.put("index", String.valueOf(index));
        event.put("name", name);
        event.put("target_uri", uri);
        // The click is logged before the album screen starts.
        LoggingActions.logSubViewEvent(getContext(), ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW, event);
        Intent intent = AlbumFragment.createIntent(getContext(), uri, name);
        intent.putExtra("referer", ViewUri.BROWSE);
        getContext().startActivity(intent);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        selector.setVisibility(pressed ? View.VISIBLE : View.GONE);
    }

    private ClientEvent createPlayEvent(String action) {
        // Shared builder for the play-button events; action is "play" or "pause" as passed from
        // bind.
        ClientEvent e = new ClientEvent(ClientEvent.Event.USER_HIT, ClientEvent.SubEvent.PLAY_BUTTON);
        e.put("target_uri", uri);
        e.put("name", name);
        e.put("action", action);
        return e;
    }
}
