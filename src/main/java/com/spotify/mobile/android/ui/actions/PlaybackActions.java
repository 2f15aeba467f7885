/*
 * Turns playback requests into intents built by SpotifyService and sent with startService; nothing
 * here waits for the player. Playing from a list first finds the start position with indexOf,
 * which queries the list's rows through the content resolver. play then converts the list's
 * content uri to a core path with SpotifyProvider.getPath and sends the position and shuffle flag
 * with it.
 */
package com.spotify.mobile.android.ui.actions;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.ui.actionbar.ActionBarActivity;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Playback requests from the screens, carried to the player in the service.
 */
public class PlaybackActions {

    public final void addToQueue(Context context, String uri) {
        context.startService(SpotifyService.createQueueTrackIntent(context, uri));
    }

    /**
     * Plays a radio station. userAction tells a station that the user picked from one that the
     * screen starts again for the current context; the player starts it either way. A station's
     * tracks are the rows of the core path "station/<station uri>".
     */
    public final void startStation(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, String stationUri, boolean userAction) {
        // The station is played under the path built from its uri, from position 0, without
        // shuffle.
        context.startService(SpotifyService.createPlayIntent(context, "station/" + stationUri, 0, false));
    }

    /**
     * Plays a track in the list it was picked from: the player plays the list's tracks, in the
     * core's order, from that track on. The view that asks is for the core's reports, which the
     * play intent does not carry.
     */
    public final void playTrack(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, Uri contextUri, String trackUri, boolean shuffle) {
        // Matching is by the uri column, so when the track is in the list twice, playback starts
        // at its first copy. A track that is not found starts the list at position 0.
        play(context, contextUri, indexOf(context, contextUri, "uri", trackUri), shuffle);
    }

    /**
     * Plays the track of the list's row that has the row id, as playTrack does. The view that
     * the user came from is for the core's reports too.
     */
    public final void playTrack(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, ViewUri.Verified fromUri, Uri contextUri, long rowId, boolean shuffle) {
        // Matching by row id tells apart copies of one track. The id is compared as text because
        // indexOf reads the column with getString.
        play(context, contextUri, indexOf(context, contextUri, "_id", String.valueOf(rowId)), shuffle);
    }

    private static void play(Context context, Uri contextUri, int index, boolean shuffle) {
        // The play intent carries the core path, not the content uri.
        context.startService(SpotifyService.createPlayIntent(context, SpotifyProvider.getPath(contextUri), index, shuffle));
    }

    /**
     * The position in the list of the first row whose column reads as the value; 0 without one.
     */
    private static int indexOf(Context context, Uri contextUri, String column, String value) {
        // A linear scan that reads only the one column. getPosition is 0-based, so rows A, B, C
        // searched for B give 1. A null cursor, an empty list or no match all give 0, the same
        // result as a match on the first row.
        int index = 0;
        Cursor tracks = context.getContentResolver().query(contextUri, new String[] {column}, null, null, null);
        if (tracks != null) {
            while (tracks.moveToNext()) {
                // value is the receiver of equals, so a null column simply fails to match.
                if (value.equals(tracks.getString(0))) {
                    index = tracks.getPosition();
                    break;
                }
            }
            // Reached after a break as well as at the end of the rows, so an opened cursor is
            // always closed.
            tracks.close();
        }
        return index;
    }

    public final void pause(Context context) {
        context.startService(SpotifyService.createSetPausedIntent(context, true));
    }

    public final void resume(Context context) {
        context.startService(SpotifyService.createSetPausedIntent(context, false));
    }

    public final void playNext(Context context) {
        context.startService(SpotifyService.createIntent(context, SpotifyService.ACTION_PLAY_NEXT));
    }

    public final void playPrevious(Context context) {
        context.startService(SpotifyService.createIntent(context, SpotifyService.ACTION_PLAY_PREVIOUS));
    }

    /**
     * Shows the player over the screens of the activity that asks.
     */
    public final void showPlayer(Context context) {
        // Any other context, such as a plain activity or a service, is ignored without error.
        if (context instanceof ActionBarActivity) {
            ((ActionBarActivity) context).getNavigation().showPlayer();
        }
    }

    /**
     * Plays the tracks of a list in random order, from a random one.
     */
    public final void shufflePlay(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, Uri contextUri) {
        play(context, contextUri, -1, true);
    }

    /**
     * Plays a list of tracks, such as a playlist's, from its start.
     */
    public final void playContext(Context context, ViewUri.Verified viewUri, ViewUri.SubView subView, Uri contextUri) {
        play(context, contextUri, 0, false);
    }
}
