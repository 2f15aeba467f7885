/*
 * Lays out playlists as rows of square cards and keeps each card's play indicator and context menu
 * in step with the player. bindView fills one PlaylistRow and records card-to-playlist and
 * playlist-to-position mappings in weak maps, which the click listener, context menu and
 * updateTask read back. Player changes arrive through onDataChanged, which snapshots the playing
 * context URI and flag and posts updateTask to refresh every tracked card. Menu metadata is loaded
 * on first request and cached per playlist.
 */
package com.spotify.mobile.android.spotlets.search.recents.adapters;

import android.database.Cursor;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.spotify.mobile.android.playback.PlaybackHelper;
import com.spotify.mobile.android.spotlets.common.adapter.CellAdapter;
import com.spotify.mobile.android.spotlets.common.view.SquareCell;
import com.spotify.mobile.android.spotlets.search.SearchContext;
import com.spotify.mobile.android.spotlets.search.loader.CursorCallback;
import com.spotify.mobile.android.spotlets.search.model.PlaylistMetadata;
import com.spotify.mobile.android.spotlets.search.model.SearchResults;
import com.spotify.mobile.android.spotlets.search.recents.rows.PlaylistRow;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.view.PlayButtonHandler;
import com.spotify.mobile.android.util.PlayerStateObserver;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

import java.util.Map;
import java.util.WeakHashMap;

public final class PlaylistRowAdapter implements View.OnCreateContextMenuListener, CellAdapter, PlayerStateObserver
{
    private final SearchContext host;
    private final LayoutInflater inflater;
    final PlaylistClickListener listener;
    private final Handler handler;
    /**
     * Keyed by playlist URI, so one PlaybackHelper serves every card that shows the same playlist.
     */
    private final WeakHashMap<String, PlayButtonHandler> playButtonHandlers = new WeakHashMap<>();
    final WeakHashMap<SquareCell, SearchResults.Playlist> cellToPlaylist = new WeakHashMap<>();
    final WeakHashMap<SearchResults.Playlist, PlaylistMetadata> playlistMetadata = new WeakHashMap<>();
    final WeakHashMap<SearchResults.Playlist, Integer> playlistPositions = new WeakHashMap<>();

    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        public final void onClick(View view)
        {
            SquareCell cell = (SquareCell)view;
            // checkNotNull turns a click on a card with no recorded playlist or position into an
            // immediate NullPointerException.
            SearchResults.Playlist playlist = Preconditions.checkNotNull(cellToPlaylist.get(cell));
            int position = Preconditions.checkNotNull(playlistPositions.get(playlist)).intValue();
            listener.onPlaylistClicked(position, playlist);
        }
    };

    private final Runnable updateTask = new Runnable()
    {
        public final void run()
        {
            for (Map.Entry<SquareCell, SearchResults.Playlist> entry : cellToPlaylist.entrySet())
            {
                // A card shows as playing only when its playlist URI equals the snapshotted
                // context URI and playback is active.
                boolean playing = entry.getValue().uri.equals(playingUri) && isPlaying;
                entry.getKey().setPlaying(playing);
            }
        }
    };

    /**
     * Both fields are written by onDataChanged and read by updateTask and by bindView for newly
     * bound cards.
     */
    boolean isPlaying;
    String playingUri;

    public PlaylistRowAdapter(SearchContext host, PlaylistClickListener listener)
    {
        this.listener = Preconditions.checkNotNull(listener);
        this.host = Preconditions.checkNotNull(host);
        inflater = LayoutInflater.from(host.getContext());
        host.getPlayerStateObservable().registerObserver(this);
        // A Handler on the main looper lets onDataChanged pass card updates to the UI thread.
        handler = new Handler(host.getContext().getMainLooper());
    }

    public final View createView(ViewGroup group)
    {
        return (LinearLayout)inflater.inflate(R.layout.cosmos_search_playlist_row, null);
    }

    public final void bindView(int position, View view, Object rowItem, ViewGroup parent)
    {
        LinearLayout layout = (LinearLayout)view;
        PlaylistRow rowData = (PlaylistRow)rowItem;
        int count = rowData.columnCount;
        int i;
        SquareCell card;
        // Cards are adjusted only when their count differs from columnCount. Missing cards are
        // inflated straight into the layout, extra cards are removed from the end, and weightSum
        // is set to the count; for example, going from 3 to 2 columns removes the third card and
        // sets weightSum to 2.
        if (layout.getChildCount() != count)
        {
            layout.setWeightSum(count);
            while (layout.getChildCount() < count)
            {
                inflater.inflate(R.layout.cosmos_search_playlist_card, layout);
            }

            while (layout.getChildCount() > count)
            {
                layout.removeViewAt(layout.getChildCount() - 1);
            }

            layout.requestLayout();
        }

        for (i = 0; i < rowData.columnCount; i++)
        {
            card = (SquareCell)layout.getChildAt(i);
            if (i < rowData.playlists.size())
            {
                SearchResults.Playlist playlist = rowData.playlists.get(i);
                // Position is absolute across rows: with 3 columns, row 2 and column 1 give 3*2+1
                // = 7, the value later passed to onPlaylistClicked.
                playlistPositions.put(playlist, Integer.valueOf(rowData.columnCount * position + i));
                cellToPlaylist.put(card, playlist);
                card.setTitle(playlist.name);
                card.setOnCreateContextMenuListener(this);
                if (playlist.followersCount != null)
                {
                    // Without a follower count the subtitle is GONE and takes no space.
                    card.setSubtitleVisibility(View.VISIBLE);
                    card.setSubtitle(host.getContext().getResources().getQuantityString(R.plurals.browse_playlist_followers, playlist.followersCount.intValue(), new Object[] {playlist.followersCount}));
                }
                else
                {
                    card.setSubtitleVisibility(View.GONE);
                }

                card.setImage(playlist.image);
                // Created lazily per URI with the host view URI for both ViewUri arguments and the
                // current player state.
                PlayButtonHandler controller = playButtonHandlers.get(playlist.uri);
                if (controller == null)
                {
                    ViewUri.Verified verified = host.getViewUri();
                    controller = new PlaybackHelper(host.getContext(), new SpotifyLink(playlist.uri), verified, verified, host.getPlayerState());
                    playButtonHandlers.put(playlist.uri, controller);
                }

                card.setPlayButtonHandler(controller);
                // Sets the indicator from the last snapshot, since updateTask runs only when the
                // player state changes.
                card.setPlaying(playlist.uri.equals(playingUri) && isPlaying);
                card.setVisibility(View.VISIBLE);
                card.setOnClickListener(clickListener);
            }
            else
            {
                // An empty slot in a short row is INVISIBLE, so it keeps its layout space.
                card.setVisibility(View.INVISIBLE);
                card.setOnClickListener(null);
            }
        }
    }

    public final void onDataChanged()
    {
        playingUri = host.getPlayerState().getContextUri();
        isPlaying = host.getPlayerState().isPlaying();
        handler.post(updateTask);
    }

    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        SearchResults.Playlist playlist = cellToPlaylist.get(view);
        PlaylistMetadata metadata;
        // containsKey treats a cached null (no row found) as loaded, so the menu opens without
        // metadata instead of querying again.
        if (playlistMetadata.containsKey(playlist))
        {
            metadata = playlistMetadata.get(playlist);
            PlaylistCellAdapter.addContextMenuItems(host, menu, playlist, metadata);
        }
        else
        {
            host.getMetadataLoader().load(PlaylistMetadata.toProviderUri(playlist), PlaylistMetadata.projection, new CursorCallback()
            {
                public final void onCursorLoaded(Cursor cursor)
                {
                    playlistMetadata.put(playlist, cursor.moveToFirst() ? new PlaylistMetadata(playlist, cursor) : null);
                    // Identity check: the menu is shown only if the card still holds this exact
                    // playlist, so a card rebound during the load shows no stale menu.
                    if (playlist == cellToPlaylist.get(view))
                    {
                        view.showContextMenu();
                    }
                }
            });
        }
    }

    public final Class<LinearLayout> getViewClass()
    {
        return LinearLayout.class;
    }

    public final Class<PlaylistRow> getItemClass()
    {
        return PlaylistRow.class;
    }
}
