/*
 * Drives the playback features from the player's state row. A content observer, run on the
 * ControllerHandler's thread, calls refresh, which compares the row's paused flag with the
 * Playback feature and on a change starts or stops playback, audio focus, the media button and the
 * idle timer. The focus callbacks from AudioFocusController feed the AudioFocus and MediaButtons
 * features and pause or resume the player. pausedByFocusLoss is the one state these callbacks
 * share; the constructor registers the observer and reads the row once, and stop undoes that.
 */
package com.spotify.mobile.android.playback;

import android.app.Service;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.service.AudioFocusCallback;
import com.spotify.mobile.android.service.AudioFocusController;
import com.spotify.mobile.android.service.IMetadata;
import com.spotify.mobile.android.service.notification.NotificationState;
import com.spotify.mobile.android.service.notification.NowPlayingNotifier;
import com.spotify.mobile.android.service.orbit.PlayerControls;
import com.spotify.mobile.android.util.Logger;

import org.json.JSONException;

/**
 * Follows the player's state (the core's "player_state" row) in the service. While the player
 * plays, the Playback feature runs and the service holds audio focus and the media buttons; the
 * now-playing notification shows the track. Losing focus pauses the player; regaining it after a
 * transient loss resumes it. Two minutes after playback stops, the idle timer gives focus and the
 * media buttons up.
 */
public final class PlaybackController implements AudioFocusCallback
{
    private static final String PATH = SpotifyProvider.getPath(PlayerStateContract.CONTENT_URI);
    /**
     * The order matters: refresh reads the columns by index, 0 for paused through 5 for index.
     */
    private static final String[] COLUMNS = { "paused", "track_uri", "track_name", "track_album", "track_artist", "index" };

    final Feature playback;
    final Feature remotePlayback;
    final ControllerHandler handler;
    private final Service service;
    private final PlaybackServices services;
    private final IMetadata core;
    private final PlayerControls player;
    private final AudioFocusController audioFocus;
    private final NowPlayingNotifier nowPlaying;
    private final ContentObserver observer;
    /**
     * True while a transient focus loss paused a playing player, so regaining focus resumes it; a
     * lasting loss clears it.
     */
    private boolean pausedByFocusLoss;

    public PlaybackController(Service service, PlaybackServices services, IMetadata core, PlayerControls player)
    {
        this.service = service;
        this.services = services;
        this.core = core;
        this.player = player;
        playback = services.getPlayback();
        remotePlayback = services.getRemotePlayback();
        handler = new ControllerHandler(this);
        audioFocus = new AudioFocusController(this);
        nowPlaying = new NowPlayingNotifier(service);
        // Giving the handler makes the observer's onChange run on the handler's thread instead of
        // the thread that reported the change.
        observer = new ContentObserver(handler)
        {
            @Override
            public void onChange(boolean selfChange)
            {
                refresh();
            }
        };
        // false: only changes to player_state itself are reported, not those to URIs below it such
        // as the queue.
        service.getContentResolver().registerContentObserver(PlayerStateContract.CONTENT_URI, false, observer);
        // The observer reports only later changes, so the current state is read once here.
        refresh();
    }

    /**
     * When the service goes away.
     */
    public void stop()
    {
        // Unregistering first means no later change of the row can take focus or the media button
        // again once they are released below.
        service.getContentResolver().unregisterContentObserver(observer);
        handler.cancelIdle();
        audioFocus.abandonFocus(service);
        audioFocus.unregisterMediaButton();
        // The same null that refresh passes when the player has no track.
        nowPlaying.show(null);
    }

    /**
     * Called when the idle timer that refresh schedules ends; the focus and media button given up
     * here are taken back by refresh when playback starts again.
     */
    void onIdle()
    {
        services.getIdleFeature().start();
        audioFocus.abandonFocus(service);
        audioFocus.unregisterMediaButton();
    }

    /**
     * A transient loss pauses until focus comes back; a lasting one, or giving focus up, pauses
     * for good.
     */
    @Override
    public void setDucked(boolean ducked)
    {
        // The AudioFocus feature stops on every loss, transient or not.
        services.getAudioFocus().stop();
        if (playback.isRunning())
        {
            // Remembers only whether the loss is transient; the pause itself then reaches refresh
            // through the state row, which stops Playback.
            pausedByFocusLoss = ducked;
            player.setPaused(true);
        }
        else if (!ducked)
        {
            pausedByFocusLoss = false;
        }
    }

    @Override
    public void onFocusGained()
    {
        services.getAudioFocus().start();
        // Resumes only after a transient loss paused the player; clearing the flag first keeps a
        // second gain from resuming again.
        if (pausedByFocusLoss)
        {
            pausedByFocusLoss = false;
            player.setPaused(false);
        }
    }

    @Override
    public void onMediaButtonRegistered()
    {
        // The MediaButtons feature follows the registration that AudioFocusController reports, not
        // the request made in refresh.
        services.getMediaButtons().start();
    }

    @Override
    public void onMediaButtonUnregistered()
    {
        services.getMediaButtons().stop();
    }

    private void refresh()
    {
        Cursor row;
        try
        {
            // A failed query leaves the features and the notification as they were; the next
            // change notification tries again.
            row = SpotifyProvider.query(core, PATH, COLUMNS, null, null);
        }
        catch (RemoteException | JSONException e)
        {
            Logger.error(e, "The player state could not be read");
            return;
        }
        // An empty answer counts as paused; otherwise column 0 decides, e.g. paused 1 gives true
        // and paused 0 gives false. moveToFirst also places the cursor on the row that the getters
        // below read.
        boolean paused = !row.moveToFirst() || row.getInt(0) == 1;
        // No track means no notification below.
        String track = row.getCount() == 0 ? null : row.getString(1);
        // Only the change from paused to playing acts here, so a change of track while playing
        // repeats none of these steps; the idle timer is cancelled before anything else so it
        // cannot fire after playback has started.
        if (!paused && !playback.isRunning())
        {
            handler.cancelIdle();
            services.getIdleFeature().stop();
            playback.start();
            audioFocus.requestFocus(service);
            audioFocus.registerMediaButton(service);
        }
        else if (paused && playback.isRunning())
        {
            // From playing to paused: the feature stops and the idle timer begins, after which
            // onIdle gives up focus and the media button.
            playback.stop();
            handler.scheduleIdle();
        }
        // A track that the core knows no name of shows its uri.
        nowPlaying.show(track == null ? null : new NotificationState(track, row.isNull(2) ? track : row.getString(2),
                row.getString(3), row.getString(4), Uri.EMPTY, paused, false, row.getInt(5) > 0, true, null, false, false, false));
        // Closed only after the notification state is built, since that reads columns 2 to 5 from
        // the row.
        row.close();
    }
}
