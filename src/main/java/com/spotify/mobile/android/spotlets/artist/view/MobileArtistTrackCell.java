/*
 * Shows one of an artist's tracks as a row with its name and a play count subtitle, and carries
 * extra track details loaded through the cell's cursor query. bindTrack stores the track model,
 * whose URI keys the cell and builds its content URI. When the query handler gets rows for that
 * still-current URI, it calls bindCursor, which fills TrackInfo; refresh clears it again. The menu
 * getters read the name and URI from the track and everything else from TrackInfo, so those need a
 * bound cursor. highlightIfPlaying bolds the title while the presenter's player state reports this
 * track.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.spotify.mobile.android.provider.TrackUris;
import com.spotify.mobile.android.spotlets.artist.presenter.ArtistPresenter;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.model.TrackInfo;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.cell.CellItem;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;

import java.text.NumberFormat;
import java.util.Locale;

public class MobileArtistTrackCell extends CellWithPopdown implements View.OnCreateContextMenuListener, CellVisitable, CellItem {

    private TextView titleView;
    private TextView subtitleView;

    @Override
    public final void refresh() {
        // Clears the cursor data; getSelectedId returns null until the next bindCursor.
        trackInfo = null;
    }

    public MobileArtistTrackCell(Context context) {
        super(context);
    }

    public MobileArtistTrackCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final Uri getContentUri() {
        return TrackUris.contentUri(track.uri);
    }

    @Override
    protected final String getItemId() {
        // Matched by CellQueryHandler against each request key, so results for an earlier track
        // are closed unbound.
        return track.uri;
    }

    @Override
    protected final String getSelectedId() {
        return trackInfo == null ? null : trackInfo.selectedId;
    }

    @Override
    protected final void bindCursor(Cursor cursor) {
        // Called only for a cursor with at least one row; it replaces any earlier TrackInfo,
        // including a local starred change.
        trackInfo = TrackInfo.fromCursor(cursor);
    }

    @Override
    protected final String[] getProjection() {
        return TrackInfo.PROJECTION;
    }

    @Override
    protected final String getIdColumn() {
        return "uri";
    }

    private TrackInfo trackInfo;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // bindTrack repeats these lookups, so the fields are set even if inflation has not
        // finished.
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
    }

	private ArtistModel.Track track;

    public final void bindTrack(final ArtistModel.Track track) {
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
        this.subtitleView.setVisibility(View.VISIBLE);

        this.track = track;

        titleView.setText(track.name);
        // Counts below 1000 show as the fixed text "< 1000", for example 999. Larger counts use
        // the default locale's grouping, for example 1234567 becomes 1,234,567 in an English
        // locale.
        subtitleView.setText(track.playcount < 1000 ? "< 1000" : NumberFormat.getNumberInstance(Locale.getDefault()).format(track.playcount));
    }

    public static MobileArtistTrackCell create(Context context, TrackMenuDelegate trackContextMenuDelegate) {
        MobileArtistTrackCell cell = new MobileArtistTrackCell(context);
        cell.setContextMenuListener(trackContextMenuDelegate);
        return cell;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        // No argument is passed, so the callback gets no reference to this track.
        callbacks.onTrack();
    }

    public final void highlightIfPlaying(ArtistPresenter presenter) {
        // A null presenter, or a current track with another URI, gives the normal typeface.
        // bindTrack must have run so that the track and titleView are set.
        if (presenter != null && track.uri.equals(presenter.playerState.getTrackUri())) {
            titleView.setTypeface(null, Typeface.BOLD);
        } else {
            titleView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Selection has no visual effect on this row.
     */
    public final void setSelectedState(boolean isSelected) {
    }

    public final boolean isExplicit() {
        return trackInfo.explicit;
    }

    public final long getDuration() {
        return trackInfo.duration;
    }

    public final boolean isAvailable() {
        return trackInfo.available;
    }

    @Override
    public final String getUri() {
        return track.uri;
    }

    public final int getTrackNumber() {
        return trackInfo.trackNumber;
    }

    /**
     * Fixed values: a track row is never disabled and is always playable and shareable.
     */
    public final boolean isDisabled() {
        return false;
    }

    public final boolean isPlayable() {
        return true;
    }

    public final boolean isShareable() {
        return true;
    }

    @Override
    public final String getAlbumUri() {
        return trackInfo.albumUri;
    }

    @Override
    public final String getArtistUri() {
        return trackInfo.artistUri;
    }

    @Override
    public final String getArtistName() {
        return trackInfo.artistName;
    }

    @Override
    public final String getAlbumName() {
        return trackInfo.albumName;
    }

    @Override
    public final String getName() {
        return track.name;
    }

    public final boolean isFavorite() {
        return trackInfo.favorite;
    }

    public final boolean isAvailableOffline() {
        return trackInfo.availableOffline;
    }

    public final boolean isRestricted() {
        return trackInfo.restricted;
    }

    @Override
    public final boolean isInCollection() {
        return trackInfo.inCollection;
    }

    /**
     * Starring maps onto the favorite flag in TrackInfo.
     */
    @Override
    public final boolean isStarred() {
        return trackInfo.favorite;
    }

    @Override
    public final void setStarred(boolean starred) {
        // Only the TrackInfo held in memory changes, and the next bindCursor replaces it.
        trackInfo.favorite = starred;
    }
}
