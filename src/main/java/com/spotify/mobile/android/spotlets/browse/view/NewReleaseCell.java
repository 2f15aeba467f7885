/*
 * Shows one new album release as a grid cell with its title, artist name, cover and an optional
 * play button, and turns taps into album-cell click events. inflate loads the layout and shows or
 * hides the play button. inflateWithPlayButtonSize does the same, then shrinks the button and
 * marks the cell as an overview cell. bind fills the cached views and gives the play button a new
 * PlaybackHelper with play and pause events. The overview flag picks the "overview" or "root"
 * context label for taps and play events alike.
 */
package com.spotify.mobile.android.spotlets.browse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spotify.mobile.android.playback.PlaybackHelper;
import com.spotify.mobile.android.player.PlayerState;
import com.spotify.mobile.android.provider.ImageUris;
import com.spotify.mobile.android.spotlets.browse.events.BrowseEventContext;
import com.spotify.mobile.android.spotlets.browse.events.ItemClickHandler;
import com.spotify.mobile.android.spotlets.browse.events.PlayButtonEvents;
import com.spotify.mobile.android.spotlets.browse.model.NewRelease;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.PlayButton;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

public class NewReleaseCell extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private SpotifyImageView imageView;
    private PlayButton playButton;
    private View selectorView;

    private String uri;
    private String name;
    private boolean overview;
    private int position;

    /**
     * Taps on the cell are reported as an album cell; taps on the play button go through the
     * separate play-button events.
     */
    private final ItemClickHandler albumEvents = new ItemClickHandler(new BrowseEventContext(
        ClientEvent.SubEvent.ALBUM_CELL, ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW));
    private final PlayButtonEvents playEvents = new PlayButtonEvents(new BrowseEventContext(
            ClientEvent.SubEvent.PLAY_BUTTON, ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW));

    public NewReleaseCell(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public NewReleaseCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Reports no focusable content, so the cell and its play button act as one unit in the parent.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    /**
     * Caches the child views once after inflation. The album placeholder shows until each bound
     * cover loads.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
        this.imageView = (SpotifyImageView) findViewById(R.id.image);
        this.playButton = (PlayButton) findViewById(R.id.play_button);
        this.imageView.setPlaceholder(R.drawable.bg_placeholder_album);
        this.selectorView = findViewById(R.id.selector);
    }

    /**
     * Needs the views from onFinishInflate. A reused cell is bound again, and every shown value
     * and the playback helper are replaced.
     */
    public final void bind(NewRelease release, int overallPosition, PlayerState playerState) {
        this.name = release.getName();
        this.uri = release.getUri();
        this.position = overallPosition;

        // Bind values to the fields
        String artist = release.getArtistName();

        this.titleView.setText(name);
        this.subtitleView.setText(artist);
        this.imageView.setImageUri(ImageUris.fromUrl(release.getImageUrl()));
        this.playButton.setPlayable(release.isPlayable());

        PlaybackHelper playbackHelper = new PlaybackHelper(getContext(), new SpotifyLink(uri),
                                                 ViewUri.BROWSE, ViewUri.BROWSE, playerState);

        String contextLabel = overview ? "overview" : "root";
        // Only the last argument differs between the two events. The label comes from the overview
        // flag, which the factory method sets before any bind.
        ClientEvent playEvent = playEvents.createEvent(-1, name, uri, contextLabel, "play");
        ClientEvent pauseEvent = playEvents.createEvent(-1, name, uri, contextLabel, "pause");

        playbackHelper.setEvents(ViewUri.SubView.GRID_VIEW, playEvent, pauseEvent);
        playButton.setPlaybackHelper(playbackHelper);
    }

    public static NewReleaseCell inflate(Context context, ViewGroup parent, boolean enablePlayButton) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final NewReleaseCell view = (NewReleaseCell) inflater.inflate(
            R.layout.cell_browse_new_release, parent, false);
        // GONE, unlike INVISIBLE, also takes the button out of the layout so it uses no space.
        view.findViewById(R.id.play_button).setVisibility(enablePlayButton ? View.VISIBLE : View.GONE);

        return view;
    }

    public static NewReleaseCell inflateWithPlayButtonSize(Context context, ViewGroup parent,
        boolean enablePlayButton) {
        // Always uses the xx-small size, converted from float pixels to int, which drops any
        // fraction.
        int playButtonSize = (int) context.getResources().getDimension(
                R.dimen.playbutton_size_xx_small);

        NewReleaseCell view = inflate(context, parent, enablePlayButton);
        // The button is resized even when enablePlayButton hid it. Its params are changed before
        // the first layout, so no relayout is requested.
        LinearLayout playButton = (LinearLayout) view.findViewById(R.id.play_button);
        android.view.ViewGroup.LayoutParams layoutParams = playButton.getLayoutParams();
        layoutParams.width = playButtonSize;
        layoutParams.height = playButtonSize;
        // Only the overview's row sizes its cells so, and their events tell so.
        view.overview = true;
        return view;
    }

    public void onClick(View v) {
        // Position and uri come from the last bind; before any bind they are 0 and null.
        String contextUri = overview ? "overview" : "root";
        albumEvents.onItemClick(getContext(), this.position, contextUri, name, uri);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        selectorView.setVisibility(pressed ? View.VISIBLE : View.GONE);
    }

}
