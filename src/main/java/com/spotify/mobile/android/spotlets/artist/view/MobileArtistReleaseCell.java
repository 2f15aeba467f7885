/*
 * Shows one artist release as a row and carries extra release details loaded through the cell's
 * cursor query. bindRelease stores the release model and sets the title, the track count and year
 * subtitle, and the cover image. The release URI keys the cell. When the query handler gets rows
 * for a request whose key still equals that URI, it calls bindCursor, which builds a ReleaseInfo;
 * refresh clears it again. The menu getters read the URI and name from the release model and
 * everything else from ReleaseInfo. So bindRelease must run before any getter, and the ReleaseInfo
 * getters also need bindCursor to have run since the last refresh.
 */
package com.spotify.mobile.android.spotlets.artist.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ReleaseUris;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;
import com.spotify.mobile.android.spotlets.artist.model.ReleaseInfo;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.cell.CellItem;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.util.ImageLoader;

public class MobileArtistReleaseCell extends CellWithPopdown implements View.OnCreateContextMenuListener, CellVisitable, CellItem {
    @Override
    public final void refresh() {
        // Drops the cursor data, so getSelectedId returns null and the ReleaseInfo getters have
        // nothing to read until bindCursor runs again.
        releaseInfo = null;
    }

    /**
     * Reached only through create, which also attaches the album menu listener.
     */
    private MobileArtistReleaseCell(Context context) {
        super(context);
    }

    public MobileArtistReleaseCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ArtistModel$Release release;
    private ReleaseInfo releaseInfo;

    @Override
    protected final Uri getContentUri() {
        // Built from the release URI, so bindRelease must have run first.
        return ReleaseUris.albumContentUri(release.uri);
    }

    @Override
    protected final String getItemId() {
        // CellQueryHandler compares each finished request's key with this value and closes the
        // cursor without binding when they differ, which drops results for a release the row no
        // longer shows.
        return release.uri;
    }

    @Override
    protected final String getSelectedId() {
        // Null before the first bound cursor and after refresh.
        return releaseInfo == null ? null : releaseInfo.selectedId;
    }

    @Override
    protected final void bindCursor(Cursor cursor) {
        // Called by CellQueryHandler only when the cursor has at least one row, and before the
        // queued action runs.
        releaseInfo = ReleaseInfo.fromCursor(cursor);
    }

    @Override
    protected final String[] getProjection() {
        return ReleaseInfo.PROJECTION;
    }

    @Override
    protected final String getIdColumn() {
        return "uri";
    }

    public final void bindRelease(final ArtistModel$Release album) {
        final TextView titleView = (TextView) findViewById(R.id.title);
        final TextView subtitleView = (TextView) findViewById(R.id.subtitle);
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        // Both views are made visible on every bind, whatever state they were left in.
        subtitleView.setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);

        this.release = album;

        // Loads only when a cover URI exists. The placeholder is shown while loading, on error and
        // without a cover, when the request of the row's earlier release is dropped too.
        if (album.cover != null && album.cover.uri != null) {
            ImageLoader.get(getContext())
                    .load(album.cover.uri)
                    .placeholder(R.drawable.bg_placeholder_album)
                    .error(R.drawable.bg_placeholder_album)
                    .into(imageView);
        } else {
            ImageLoader.get(getContext()).load(null).placeholder(R.drawable.bg_placeholder_album).into(imageView);
        }
        titleView.setText(album.name);
        // The plural form is chosen by trackCount, and trackCount and year are then passed as the
        // format arguments; for example 12 tracks from 2010 selects the form for 12 and fills in
        // 12 and 2010.
        subtitleView.setText(getContext().getResources().getQuantityString(R.plurals.mobile_artist_tracks_count_and_year, album.trackCount, album.trackCount, album.year));
    }

    /**
     * Wires the given album menu delegate as the context menu listener of a new cell.
     */
    public static MobileArtistReleaseCell create(Context context, AlbumMenuDelegate albumContextMenuDelegate) {
        MobileArtistReleaseCell cell = new MobileArtistReleaseCell(context);
        cell.setContextMenuListener(albumContextMenuDelegate);
        return cell;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // Builds the menu info with this cell as the target view, position -1 and the hash of the
        // release URI as the id.
        onCreateContextMenu(menu, MobileArtistReleaseCell.this, new AdapterView.AdapterContextMenuInfo(MobileArtistReleaseCell.this, -1, release.uri.hashCode()));
    }

    public final String getReleaseUri() {
        return release.uri;
    }

    @Override
    public final void accept(ArtistCellCallbacks callbacks) {
        // Passes itself, so the callback can read the release URI and the details.
        callbacks.onRelease(this);
    }

    public final boolean isExplicit() {
        return releaseInfo.explicit;
    }

    @Override
    public final String getUri() {
        return release.uri;
    }

    public final int getTrackCount() {
        return releaseInfo.trackCount;
    }

    public final boolean isDisabled() {
        // Fixed values: a release row is never disabled, is always playable and shareable, and
        // reports position 0.
        return false;
    }

    public final String getSubtitle() {
        return releaseInfo.subtitle;
    }

    public final int getPosition() {
        return 0;
    }

    public final String getImageUrl() {
        return releaseInfo.imageUrl;
    }

    public final boolean isAvailable() {
        return releaseInfo.available;
    }

    @Override
    public final String getArtistUri() {
        return releaseInfo.artistUri;
    }

    public final boolean isPlayable() {
        return true;
    }

    public final boolean isShareable() {
        return true;
    }

    @Override
    public final String getName() {
        return release.name;
    }

    @Override
    public final String getAlbumUri() {
        return release.uri;
    }

    @Override
    public final String getAlbumName() {
        return release.name;
    }

    @Override
    public final String getArtistName() {
        // The artist name is the subtitle stored in ReleaseInfo.
        return releaseInfo.subtitle;
    }

    @Override
    public final boolean isInCollection() {
        return releaseInfo.inCollection;
    }

    /**
     * Releases are not starred; their menu has no star.
     */
    @Override
    public final boolean isStarred() {
        return false;
    }

    /**
     * Ignored, so isStarred keeps returning false.
     */
    @Override
    public final void setStarred(boolean starred) {
    }
}
