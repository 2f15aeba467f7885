/*
 * Grid cell for a playlist on the browse screen. bind stores name, uri, section and position,
 * shows the title, a plural follower count and the image, and gives the play button a PlayAction
 * that logs play and pause events. A click logs a user-hit event with index, name, uri and
 * section, then opens the playlist screen with BROWSE as referer. Pressing shows a selector
 * overlay. Views are found in onFinishInflate, so bind and setPressed need an inflated cell,
 * normally one from create.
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
import com.spotify.mobile.android.model.BrowsePlaylist;
import com.spotify.mobile.android.play.PlayAction;
import com.spotify.mobile.android.play.PlayActionCallback;
import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.LoggingActions;
import com.spotify.mobile.android.ui.fragments.PlaylistFragment;
import com.spotify.mobile.android.ui.view.PlayButton;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

public class BrowsePlaylistCell extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private SpotifyImageView imageView;
    private PlayButton playButton;
    private View selector;
    private String uri;
    private LoggingActions actions;
    private String name;
    private int index;
    private String section;

    public BrowsePlaylistCell(Context context) {
        super(context);
        actions = ServiceLocator.get(LoggingActions.class);
        // The cell is its own click listener, so any click on it reaches onClick.
        setOnClickListener(this);
    }

    public BrowsePlaylistCell(Context context, AttributeSet attrs) {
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
        imageView.setPlaceholder(R.drawable.bg_placeholder_playlist);
        selector = findViewById(R.id.selector);
    }

    public final void bind(BrowsePlaylist playlist, int index, PlayActionCallback callback) {
        String name = playlist.getName();
        String uri = playlist.getUri();
        String section = playlist.getSection();
        // Fields are set before the play events are built, since createPlayEvent reads uri, name
        // and section from them.
        this.name = name;
        this.uri = uri;
        this.section = section;
        this.index = index;
        int followers = playlist.getFollowerCount();

        this.titleView.setText(name);
        // The count both picks the plural form and fills it in; in English 1 picks the "one" form
        // and 1500 the "other" form, with the number as the format argument.
        this.subtitleView.setText(getResources().getQuantityString(R.plurals.browse_playlist_followers, followers, Integer.valueOf(followers)));
        this.imageView.setImageUri(ImageUris.forImage(playlist.getImage()));

        this.playButton.setPlayable(playlist.isPlayable());
        PlayAction playAction = new PlayAction(getContext(), new SpotifyLink(uri), ViewUri.BROWSE, ViewUri.BROWSE, callback);
        // Both events are built now, so they carry this bind's values even if the cell is later
        // rebound.
        playAction.setLogEvents(ViewUri.SubView.GRID_VIEW, createPlayEvent("play"), createPlayEvent("pause"));
        this.playButton.setPlayAction(playAction);
    }

    public static BrowsePlaylistCell create(Context context, ViewGroup parent) {
        return (BrowsePlaylistCell) LayoutInflater.from(context).inflate(R.layout.cell_browse_playlist, parent, false);
    }

    @Override
    public void onClick(View v) {
        ClientEvent event = new ClientEvent(ClientEvent.Event.USER_HIT, ClientEvent.SubEvent.PLAYLIST_CELL);
        event.put("index", String.valueOf(index));
        event.put("name", name);
        event.put("target_uri", uri);
        // section is logged with the click, unlike in the other browse cells.
        event.put("section", section);
        // The click is logged before the playlist screen starts.
        LoggingActions.logSubViewEvent(getContext(), ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW, event);
        Intent intent = PlaylistFragment.createIntent(getContext(), uri);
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
        e.put("section", section);
        e.put("action", action);
        return e;
    }
}
