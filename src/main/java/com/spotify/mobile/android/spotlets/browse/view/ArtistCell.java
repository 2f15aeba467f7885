/*
 * Shows one artist as a grid cell with a name, an image and a play button, and turns taps into
 * browse click events. A cell is made by inflate or inflateSmall, which load the layout
 * (onFinishInflate then caches the child views) and size the play button. bind then fills the
 * views for an item and gives the play button a fresh PlaybackHelper. The overview flag, set only
 * by inflateSmall, picks the context label "overview" or "root" for both the tap and the play and
 * pause events. A tap before any bind sends a null name and uri with position 0.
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
import com.spotify.mobile.android.spotlets.browse.events.ItemClickHandler;
import com.spotify.mobile.android.spotlets.browse.events.BrowseEventContext;
import com.spotify.mobile.android.spotlets.browse.events.PlayButtonEvents;
import com.spotify.mobile.android.spotlets.browse.model.Artist;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.PlayButton;
import com.spotify.mobile.android.ui.view.SpotifyImageView;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

public class ArtistCell extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private SpotifyImageView imageView;
    private PlayButton playButton;
    private View selectorView;

    private String uri;
    private String name;
    private boolean overview;
    private int position;

    /**
     * The two event sources differ only in sub-event. Taps on the cell are reported as an artist
     * cell and taps on the play button as a play button, both under the browse grid view.
     */
    private ItemClickHandler clickHandler = new ItemClickHandler(
            new BrowseEventContext(ClientEvent.SubEvent.ARTIST_CELL, ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW));
    private final PlayButtonEvents playEvents = new PlayButtonEvents(new BrowseEventContext(
            ClientEvent.SubEvent.PLAY_BUTTON, ViewUri.BROWSE, ViewUri.SubView.GRID_VIEW));

    public ArtistCell(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ArtistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Always reports no focusable content, even with a clickable play button inside, so a parent
     * that asks treats the cell as one unit.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    /**
     * Runs once the layout's children exist, so the casts here fail if an id names a different
     * view type. The placeholder is set once and serves every later bind.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.title);
        this.imageView = (SpotifyImageView) findViewById(R.id.image);
        this.playButton = (PlayButton) findViewById(R.id.play_button);
        this.imageView.setPlaceholder(R.drawable.bg_placeholder_playlist);
        this.selectorView = findViewById(R.id.selector);
    }

    /**
     * Needs the views cached by onFinishInflate. A reused cell is bound again, and name, uri,
     * position, text, image, playable state and playback helper are all replaced, so taps and
     * playback follow the new artist.
     */
    public final void bind(Artist artist, int overallPosition, PlayerState playerState) {
        this.name = artist.getName();
        this.uri = artist.getUri();
        this.position = overallPosition;

        this.titleView.setText(name);
        this.imageView.setImageUri(ImageUris.fromUrl(artist.getImageUrl()));
        this.playButton.setPlayable(artist.isPlayable());
        // A new helper per bind ties the play button to this artist's link and the given player
        // state; without it the button would keep the helper of the cell's previous artist.
        PlaybackHelper playbackHelper = new PlaybackHelper(getContext(), new SpotifyLink(uri),
                                                 ViewUri.BROWSE, ViewUri.BROWSE, playerState);

        String contextLabel = overview ? "overview" : "root";
        // Both events share the name, uri and label; only the last argument tells play from pause.
        ClientEvent playEvent = playEvents.createEvent(-1, name, uri, contextLabel, "play");
        ClientEvent stopEvent = playEvents.createEvent(-1, name, uri, contextLabel, "pause");

        playbackHelper.setEvents(ViewUri.SubView.GRID_VIEW, playEvent, stopEvent);
        playButton.setPlaybackHelper(playbackHelper);
    }

    public static ArtistCell inflate(Context context, ViewGroup parent) {
        // getDimension gives pixels as a float and the cast drops the fraction, so 40.5 becomes
        // 40.
        int playButtonSize =
            (int) context.getResources().getDimension(R.dimen.playbutton_size_x_small);

        return inflateWithPlayButtonSize(context, parent, playButtonSize);
    }

    public static ArtistCell inflateSmall(Context context, ViewGroup parent) {
        int playButtonSize =
            (int) context.getResources().getDimension(R.dimen.playbutton_size_xx_small);

        // The small cells are the overview's, whose events tell so.
        ArtistCell view = inflateWithPlayButtonSize(context, parent, playButtonSize);
        view.overview = true;
        return view;
    }

    private static ArtistCell inflateWithPlayButtonSize(Context context, ViewGroup parent,
        int playButtonSize) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false the cell comes back unattached and parent only supplies layout
        // params. The play button's params are edited in place before the first layout, so no
        // relayout has to be requested.
        ArtistCell view = (ArtistCell) inflater.inflate(
            R.layout.cell_browse_trending_artist, parent, false);
        LinearLayout playButton = (LinearLayout) view.findViewById(R.id.play_button);
        ViewGroup.LayoutParams layoutParams = playButton.getLayoutParams();
        layoutParams.width = playButtonSize;
        layoutParams.height = playButtonSize;
        return view;
    }

    public void onClick(View v) {
        // Uses the position from the last bind, so the event reports where the artist sits in the
        // whole list.
        String contextUri = overview ? "overview" : "root";
        clickHandler.onItemClick(getContext(), this.position, contextUri, name, uri);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        selectorView.setVisibility(pressed ? View.VISIBLE : View.GONE);
    }
}
