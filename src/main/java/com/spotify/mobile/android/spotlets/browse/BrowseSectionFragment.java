/*
 * Shows one browse section, whose id comes from the fragment's arguments, as a grid of rows. The
 * section's items come back through onSectionLoaded. There a new adapter is built for the
 * section's kind, and for playlists a header of the first playlist is added. Player state changes
 * are passed on to the current adapter. The arguments must be set, because the id, color and image
 * are all read from them.
 */
package com.spotify.mobile.android.spotlets.browse;

import android.os.Bundle;
import android.text.TextUtils;

import com.spotify.mobile.android.spotlets.browse.adapter.ArtistAdapter;
import com.spotify.mobile.android.spotlets.browse.adapter.ContentAdapter;
import com.spotify.mobile.android.spotlets.browse.adapter.NewReleaseAdapter;
import com.spotify.mobile.android.spotlets.browse.adapter.PlaylistAdapter;
import com.spotify.mobile.android.spotlets.browse.events.OverviewEvents;
import com.spotify.mobile.android.spotlets.browse.model.Artist;
import com.spotify.mobile.android.spotlets.browse.model.BrowseItem;
import com.spotify.mobile.android.spotlets.browse.model.NewRelease;
import com.spotify.mobile.android.spotlets.browse.model.Playable;
import com.spotify.mobile.android.spotlets.browse.model.Playlist;
import com.spotify.mobile.android.spotlets.browse.view.PlaylistHeaderView;
import com.spotify.mobile.android.ui.R;

import java.util.List;

/**
 * A whole browse section (ViewUri.BROWSE_CATEGORY), opened by "view all" on a row of the
 * overview or by a genre: all its items in a grid. A section of playlists shows its first
 * playlist in the category header above them, in the section's color and image when it has them.
 */
public class BrowseSectionFragment extends BrowseListFragment {
    private ContentAdapter<?> adapter;
    private PlaylistHeaderView header;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must not be null here; OverviewEvents always sets the id.
        loadSection(getArguments().getString(OverviewEvents.ARGUMENT_ID));
    }

    @Override
    @SuppressWarnings("unchecked")
    void onSectionLoaded(String id, List<Playable> items) {
        List<?> loaded = items;
        // A load can finish more than once, so the header of an earlier load is taken off before a
        // new one is built.
        if (header != null) {
            getListView().removeHeaderView(header);
            header = null;
        }
        if (BrowseItem.NEW_RELEASES.equals(id)) {
            NewReleaseAdapter releases = new NewReleaseAdapter(ITEMS_PER_ROW, playerState);
            // The casts hold because BrowseItem.read builds NewRelease items for this id, Artist
            // items for trending artists and Playlist items for every other id.
            releases.addReleases((List<NewRelease>) loaded);
            adapter = releases;
        } else if (BrowseItem.TRENDING_ARTISTS.equals(id)) {
            ArtistAdapter artists = new ArtistAdapter(ITEMS_PER_ROW, playerState);
            artists.addArtists((List<Artist>) loaded);
            adapter = artists;
        } else {
            PlaylistAdapter playlists = new PlaylistAdapter(ITEMS_PER_ROW, playerState);
            playlists.addPlaylists((List<Playlist>) loaded);
            // An empty section of playlists gets no header, since the header is built from the
            // first playlist.
            if (playlists.getSize() > 0) {
                header = createHeader(playlists);
                // Added before setListAdapter, so the list takes the header in when it wraps the
                // new adapter.
                getListView().addHeaderView(header);
            }
            adapter = playlists;
        }
        setListAdapter(adapter);
    }

    private PlaylistHeaderView createHeader(PlaylistAdapter playlists) {
        Playlist lead = playlists.getPlaylist(0);
        PlaylistHeaderView view = new PlaylistHeaderView(getActivity(), playlists.getFirstPlaylistUri());
        view.setTitleText(lead.getName());
        // The follower count picks the plural form and is also the number shown, so 1 gives the
        // singular text.
        view.setSubtitleText(getResources().getQuantityString(R.plurals.browse_playlist_followers,
                lead.getFollowerCount(), lead.getFollowerCount()));
        String sectionImage = getArguments().getString(OverviewEvents.ARGUMENT_IMAGE);
        // The section's own image wins; without one, the first playlist's image is used.
        view.setImage(TextUtils.isEmpty(sectionImage) ? lead.getImageUrl() : sectionImage, R.drawable.bg_placeholder_playlist);
        // OverviewEvents and TrendingArtistsNavigator pass -1 for a section without a color, and
        // then the default background stays.
        int color = getArguments().getInt(OverviewEvents.ARGUMENT_COLOR, -1);
        if (color != -1) {
            view.setBackgroundColor(color);
        }
        return view;
    }

    @Override
    void onPlayerStateChanged() {
        // The player state can arrive before the section, when there is no adapter yet.
        if (adapter != null) {
            adapter.setPlayingContext(playerState.getContextUri(), playerState.getTrackUri());
        }
    }
}
