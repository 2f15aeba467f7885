/*
 * Shows one playlist as a grid cell with its name, follower count, image and play button, and
 * turns taps into playlist-cell click events. inflate makes a full-size cell, and inflateSmall
 * makes a cell with a smaller play button that is marked as an overview cell. Both go through
 * inflateWithPlayButtonSize, after which onFinishInflate has cached the child views. bind fills
 * them, keeps the playlist's section id and gives the play button a new PlaybackHelper. Taps and
 * play events share one context label: "overview" for small cells, otherwise the section id from
 * the last bind.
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
import com.spotify.mobile.android.spotlets.browse.model.Playlist;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.PlayButton;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

public class PlaylistCell extends FrameLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView followersView;
    private SpotifyImageView imageView;
    private PlayButton playButton;
    private View selectorView;

    private String uri;
    private String name;
    /**
     * Set on each bind; it labels the taps and play events of cells that are not in the overview.
     */
    private String sectionId;
    private boolean overview;
    private int position;

    /**
     * Tap events carry the playlist cell sub-event and play-button events the play button one,
     * both in the browse grid view.
     */
    private final ItemClickHandler clickHandler = new ItemClickHandler(
            new BrowseEventContext(ClientEvent.SubEvent.PLAYLIST_CELL, ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW));

    private final PlayButtonEvents playEvents = new PlayButtonEvents(new BrowseEventContext(
            ClientEvent.SubEvent.PLAY_BUTTON, ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW));

    public PlaylistCell(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public PlaylistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Reports no focusable content, so the cell and its play button act as one unit for the
     * parent.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.nameView = (TextView) findViewById(R.id.title);
        this.followersView = (TextView) findViewById(R.id.subtitle);
        this.imageView = (SpotifyImageView) findViewById(R.id.image);
        this.playButton = (PlayButton) findViewById(R.id.play_button);
        this.imageView.setPlaceholder(R.drawable.bg_placeholder_playlist);
        this.selectorView = findViewById(R.id.selector);
    }

    /**
     * Needs the views cached by onFinishInflate. A reused cell is bound again, and all shown
     * values, the section id and the playback helper are replaced.
     */
    public final void bind(Playlist playlist, int overallPosition, PlayerState playerState) {
        this.name = playlist.getName();
        this.uri = playlist.getUri();
        this.sectionId = playlist.getSectionId();
        this.position = overallPosition;

        int followers = playlist.getFollowerCount();

        nameView.setText(name);
        // The count is passed twice: once to choose the locale's plural form, once as the number
        // to format. In English, 1 picks the "one" form and 1500 the "other" form, each showing
        // its own number.
        followersView.setText(
                getResources().getQuantityString(
                    R.plurals.browse_playlist_followers,
                    followers,
                    followers));
        imageView.setImageUri(ImageUris.fromUrl(playlist.getImageUrl()));
        playButton.setPlayable(playlist.isPlayable());
        PlaybackHelper playbackHelper = new PlaybackHelper(
                getContext(), new SpotifyLink(uri), ViewUri.BROWSE, ViewUri.BROWSE, playerState);

        // The context is "overview" in the overview, otherwise the playlist's own section id.
        String contextLabel = overview ? "overview" : sectionId;

        // The two events differ only in the last argument; PlaybackHelper gets both together with
        // the grid view sub-view.
        ClientEvent playEvent = playEvents.createEvent(-1, name, uri, contextLabel, "play");
        ClientEvent pauseEvent = playEvents.createEvent(-1, name, uri, contextLabel, "pause");

        playbackHelper.setEvents(ViewUri.SubView.GRID_VIEW, playEvent, pauseEvent);
        playButton.setPlaybackHelper(playbackHelper);
    }

    public static PlaylistCell inflate(Context context, ViewGroup parent) {
        // getDimension gives float pixels; the cast drops the fraction.
        int playButtonSize = (int) context.getResources().getDimension(R.dimen.playbutton_size_x_small);
        return inflateWithPlayButtonSize(context, parent, playButtonSize);
    }

    private static PlaylistCell inflateWithPlayButtonSize(Context context, ViewGroup parent,
        int playButtonSize) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The cell is not attached to parent, which only supplies layout params. The button's
        // params are edited before the first layout, so no relayout is asked for.
        final PlaylistCell view = (PlaylistCell) inflater.inflate(
            R.layout.cell_browse_playlist, parent, false);
        final LinearLayout playButton = (LinearLayout) view.findViewById(R.id.play_button);
        android.view.ViewGroup.LayoutParams layoutParams = playButton.getLayoutParams();
        layoutParams.width = playButtonSize;
        layoutParams.height = playButtonSize;
        return view;
    }

    public static PlaylistCell inflateSmall(Context context, ViewGroup parent) {
        int playButtonSize =
                (int) context.getResources().getDimension(R.dimen.playbutton_size_xx_small);
        // The small cells are the overview's, whose events tell so.
        PlaylistCell view = inflateWithPlayButtonSize(context, parent, playButtonSize);
        view.overview = true;
        return view;
    }

    public void onClick(View v) {
        // Follows the same label rule as bind. Before any bind, name, uri and section id are null
        // and position is 0.
        String contextUri = overview ? "overview" : sectionId;
        clickHandler.onItemClick(getContext(), position, contextUri, name, uri);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        selectorView.setVisibility(pressed ? View.VISIBLE : View.GONE);
    }
}
