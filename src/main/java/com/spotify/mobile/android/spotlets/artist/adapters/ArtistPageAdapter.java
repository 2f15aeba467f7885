/*
 * Turns one ArtistModel into the sections of a SectionedAdapter, added in display order: the top
 * tracks, then for each release type a release list followed by a view-all row when that list is
 * non-empty, then the related artists and the biography as single-row wrappers, and last the
 * concerts. The top-track rows read the presenter field every time they bind, so setPresenter's
 * notifyDataSetChanged re-binds them to mark what plays. A null presenter is passed straight to
 * highlightIfPlaying. Both menu delegates share one MenuItemSource, which works out the artist's
 * verified view URI from the model.
 */
package com.spotify.mobile.android.spotlets.artist.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.spotify.mobile.android.spotlets.artist.model.ArtistModel;
import com.spotify.mobile.android.spotlets.artist.model.ArtistModel$Release;
import com.spotify.mobile.android.spotlets.artist.presenter.ArtistPresenter;
import com.spotify.mobile.android.spotlets.artist.view.MobileArtistTrackCell;
import com.spotify.mobile.android.spotlets.artist.view.ViewAllCellFactory;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.adapter.ListAdapterWrapper;
import com.spotify.mobile.android.ui.adapter.SectionedAdapter;
import com.spotify.mobile.android.ui.menus.AlbumMenuDelegate;
import com.spotify.mobile.android.ui.menus.MenuItemSource;
import com.spotify.mobile.android.ui.menus.TrackMenuDelegate;
import com.spotify.mobile.android.util.ViewUri;

import java.util.ArrayList;
import java.util.List;

/**
 * The artist page's rows: the top tracks, each type of release with its "view all" row, the
 * related artists, the biography and the concerts, each section shown when the artist has it.
 * The top tracks show the one that plays in bold.
 */
public class ArtistPageAdapter extends SectionedAdapter {
    /**
     * Section ids. Release and view-all ids are offset by the release type's ordinal, so ALBUMS to
     * APPEARS_ON take 10 to 13 and 20 to 23. The gaps keep the four types clear of the other ids.
     */
    private static final int TOP_TRACKS = 0;
    private static final int RELEASES = 10;
    private static final int VIEW_ALL = 20;
    private static final int RELATED = 30;
    private static final int BIOGRAPHY = 31;
    private static final int CONCERTS = 32;
    /**
     * Indexed by ReleaseType ordinal, so the order must follow the enum: ALBUMS, SINGLES,
     * COMPILATIONS, APPEARS_ON.
     */
    private static final int[] RELEASE_TITLES = {
            R.string.artist_section_albums, R.string.artist_section_singles,
            R.string.artist_section_compilations, R.string.artist_section_appears_on
    };

    private final Context context;
    private ArtistPresenter presenter;

    public ArtistPageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public final void setPresenter(ArtistPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    public final void setModel(final ArtistModel model) {
        MenuItemSource source = new MenuItemSource() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public ViewUri.Verified getVerified() {
                // Worked out each time a menu asks, from the model captured when setModel was
                // called.
                return ViewUri.ARTIST.verify(model.info.uri);
            }
        };
        // Every track and release here is the artist's, so neither menu browses to the artist.
        final TrackMenuDelegate trackMenuDelegate = new TrackMenuDelegate(TrackMenuDelegate.CanBrowseAlbum.Yes,
                TrackMenuDelegate.CanBrowseArtist.No, TrackMenuDelegate.CanDownload.No,
                TrackMenuDelegate.CanRemoveFromCollection.Yes, TrackMenuDelegate.CanRemoveTrack.No, source);
        AlbumMenuDelegate albumMenuDelegate = new AlbumMenuDelegate(AlbumMenuDelegate.CanBrowseArtist.No,
                AlbumMenuDelegate.CanRemoveFromCollection.Yes, AlbumMenuDelegate.CanDownload.No, source);

        addSection(new ModelRowAdapter<ArtistModel.Track>(model.topTracks) {
            @Override
            View newView() {
                return MobileArtistTrackCell.create(context, trackMenuDelegate);
            }

            @Override
            void bind(View row, int position) {
                ((MobileArtistTrackCell) row).bindTrack(getItem(position));
                ((MobileArtistTrackCell) row).highlightIfPlaying(presenter);
            }

            // Ids come from the tracks' own row ids, not from positions as in ModelRowAdapter.
            @Override
            public long getItemId(int position) {
                return getItem(position).id;
            }
        }, R.string.artist_section_top_hits, TOP_TRACKS);

        for (ArtistModel.ReleaseType type : ArtistModel.ReleaseType.values()) {
            // ArtistModel's constructor puts a list in for every type, so this is never null. An
            // empty list is still added as a section; only the view-all row is skipped.
            List<ArtistModel$Release> releases = model.releases.get(type);
            ReleaseAdapter releaseAdapter = new ReleaseAdapter(context, albumMenuDelegate);
            releaseAdapter.setReleases(releases);
            addSection(releaseAdapter, RELEASE_TITLES[type.ordinal()], RELEASES + type.ordinal());
            if (!releases.isEmpty()) {
                addSection(new ListAdapterWrapper(ViewAllCellFactory.createViewAllCell(context, type), true), VIEW_ALL + type.ordinal());
            }
        }

        if (!model.related.isEmpty()) {
            List<String> names = new ArrayList<String>();
            for (ArtistModel.ArtistInfo artist : model.related) {
                names.add(artist.name);
            }
            // Names are joined in model order, so related artists A, B and C give the single line
            // "A, B, C".
            addSection(new ListAdapterWrapper(textRow(R.layout.mobile_artist_related, TextUtils.join(", ", names)), true), RELATED);
        }
        if (!TextUtils.isEmpty(model.biography)) {
            addSection(new ListAdapterWrapper(textRow(R.layout.mobile_artist_biography, model.biography), true), BIOGRAPHY);
        }

        // Added even when the artist has no concerts, unlike the related and biography sections.
        addSection(new ConcertAdapter(context, model.concerts), R.string.artist_section_concerts, CONCERTS);
    }

    /**
     * Inflated with no parent, so the layout root's own layout params are not applied. The layout
     * must contain a TextView with the subtitle id, or the cast and setText fail.
     */
    private View textRow(int layout, String text) {
        View row = LayoutInflater.from(context).inflate(layout, null, false);
        ((TextView) row.findViewById(R.id.subtitle)).setText(text);
        return row;
    }
}
