/*
 * Drives the app's playback service through the inputs Android would give it: audio focus changes,
 * media button broadcasts, started service intents, sync provider updates and connectivity
 * broadcasts. It then checks the results in the player and sync providers and in the posted
 * notifications. Every step that reaches the service is followed by delivering started intents and
 * idling, because the service acts only when those queued calls run. As these assertions use them,
 * notification ids 7, 1 and 6 are the now-playing, sync-progress and sync-error notifications.
 */
package com.spotify.mobile.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.spotify.mobile.android.provider.OfflineSyncContract;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * The service's handlers, with the app started on a data file of two tracks, a logged-in user and
 * the core's sync state, on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHandlersTest extends AppHarness {
    /**
     * play(index) counts from the first track entry, so index 1 is the second. The sync row starts
     * with all counts at zero and wifi_only set, so losing Wi-Fi pauses the sync until a test
     * clears that column.
     */
    private static final String DATA = "{"
            + "\"session\": [{\"username\": \"bob\", \"stored_credentials\": 1}],"
            + "\"tracks\": [{\"name\": \"First Light\", \"artist\": \"The Early Birds\", \"album\": \"Dawn\", \"uri\": \"t:1\"},"
            + " {\"name\": \"Noon Walk\", \"artist\": \"Midday\", \"album\": \"Day\", \"uri\": \"t:2\"}],"
            + "\"offline_sync\": [{\"completed\": 0, \"total\": 0, \"queued\": 0, \"paused\": 0, \"wifi_only\": 1}]}";

    /**
     * A new folder is made for each test, so each run reads its own copy of the data file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application application;
    private MainActivity activity;

    /**
     * The order matters: the data file must exist before the app starts, and Wi-Fi must already be
     * the active network so the service starts with the sync allowed.
     */
    @Before
    public void startApp() throws Exception {
        AppHarness.useData(folder.newFile("data.json"), DATA);
        application = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_WIFI);
        activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void focusLossPausesThePlayerAndGainAfterATransientLossResumesIt() {
        play(0);
        // The listener is taken from the focus request made while starting playback, so it is the
        // one the service reacts through.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager()).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        AppHarness.idle();
        assertEquals("1", player("paused"));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        AppHarness.idle();
        assertEquals("0", player("paused"));

        // a lasting loss pauses for good
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppHarness.idle();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        AppHarness.idle();
        assertEquals("1", player("paused"));
    }

    @Test
    public void mediaButtonTogglesPlay() {
        play(0);

        // Each press sends a down and an up event; one full press pauses and the next one resumes.
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("1", player("paused"));
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("0", player("paused"));
    }

    @Test
    public void idleTimerGivesFocusUpTwoMinutesAfterPlaybackStops() {
        play(0);
        // Pausing starts the idle timer. After 119 seconds focus is still held, and one more
        // second gives it up, which pins the timeout at exactly 120 seconds after the pause.
        command(SpotifyService.createSetPausedIntent(application, true));

        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertNull(shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void idleTimerGivesFocusUpAfterATransientLossSoALaterGainResumesNothing() {
        play(0);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager()).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        AppHarness.idle();

        // The transient loss has already paused the player, so the timer runs from that point.
        // Once focus is abandoned, the listener's later gain finds nothing to resume and paused
        // stays "1".
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertNotNull(shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        AppHarness.idle();
        assertEquals("1", player("paused"));
    }

    @Test
    public void nowPlayingNotificationShowsTheCurrentTrack() {
        play(1);
        // The title is the track name, and the text joins artist and album with an em dash; here
        // that is track index 1.
        Notification shown = notification(7);
        assertEquals("Noon Walk", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Midday — Day", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Previous moves from index 1 to index 0, and the notification under id 7 is updated to
        // match.
        command(SpotifyService.createIntent(application, SpotifyService.ACTION_PLAY_PREVIOUS));
        assertEquals("First Light", notification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void syncProgressPostsTheSyncNotificationAndAnErrorTheErrorNotification() {
        sync("completed", "3", "total", "10", "queued", "7");
        assertEquals("3 of 10 tracks synced, 7 to go", text(notification(1)));
        // Only completed and queued change here, yet the text still reads "of 10" because the
        // total from the first update stays in the row.
        sync("completed", "4", "queued", "6");
        assertEquals("4 of 10 tracks synced, 6 to go", text(notification(1)));

        // An error entry removes the progress notification and posts the error notification, whose
        // content intent opens MainActivity.
        sync("error", "disk full");
        assertNull(manager().getNotification(1));
        Notification error = notification(6);
        Intent opens = shadowOf(error.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void syncNotificationShowsOnlyWhileTheAppIsInTheBackground() {
        // the shown main screen has told the service
        AppHarness.deliverStartedIntents();
        // With the foreground report delivered first, this progress update finds the app shown, so
        // no progress notification appears.
        sync("completed", "1", "total", "2", "queued", "1");
        assertNull(manager().getNotification(1));

        // Pausing sends the background report. Once it is delivered, the service posts the
        // progress it already holds, with no further sync update needed.
        new Instrumentation().callActivityOnPause(activity);
        AppHarness.deliverStartedIntents();
        AppHarness.idle();
        assertEquals("1 of 2 tracks synced, 1 to go", text(notification(1)));
    }

    @Test
    public void losingWifiHoldsTheSyncWhenTheSettingSaysWifiOnly() {
        sync("completed", "1", "total", "4", "queued", "3");

        // With wifi_only set, mobile data pauses the sync row and removes its notification; Wi-Fi
        // again unpauses it and brings the notification back.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("1", syncState("paused"));
        assertNull(manager().getNotification(1));

        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("0", syncState("paused"));
        assertNotNull(manager().getNotification(1));

        // Clearing wifi_only makes mobile data acceptable, so the same switch leaves the sync
        // running.
        sync("wifi_only", "0");
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("0", syncState("paused"));
        assertNotNull(manager().getNotification(1));
    }

    /**
     * Asserts that the player is unpaused afterwards, so every caller starts from running
     * playback.
     */
    private void play(int index) {
        command(SpotifyService.createPlayIntent(application, "tracks", index, false));
        assertEquals("0", player("paused"));
    }

    private void pressMediaButton(int keyCode) {
        // Sends the down and up events as separate explicit broadcasts to MediaButtonReceiver,
        // idling after each so one is handled before the next. The resulting started intents are
        // delivered afterwards, and the final idle runs their work.
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            application.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(application, MediaButtonReceiver.class)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
            AppHarness.idle();
        }
        AppHarness.deliverStartedIntents();
        AppHarness.idle();
    }

    /**
     * Starting the service only records the intent. The harness then delivers started intents and
     * idles, so assertions made straight after see the outcome.
     */
    private void command(Intent intent) {
        application.startService(intent);
        AppHarness.deliverStartedIntents();
        AppHarness.idle();
    }

    /**
     * Changes the core's sync row, as the core does while it syncs: column, value, column, value...
     */
    private void sync(String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments are read two at a time as column and value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last column.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // With no selection, the update applies to the sync row as a whole. The idle lets whatever
        // watches the provider react before the caller asserts.
        application.getContentResolver().update(OfflineSyncContract.CONTENT_URI, values, null, null);
        AppHarness.idle();
    }

    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected network of the given type (subtype 0, available) the active one, then
        // broadcasts CONNECTIVITY_ACTION, since changing the shadow by itself sends no broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.idle();
    }

    private String player(String column) {
        // lastRow gives the requested column values of the provider's last row; with one column
        // asked for, index 0 holds it as a string such as "0" or "1".
        return AppHarness.lastRow(application, PlayerStateContract.CONTENT_URI, column)[0];
    }

    private String syncState(String column) {
        return AppHarness.lastRow(application, OfflineSyncContract.CONTENT_URI, column)[0];
    }

    /**
     * Fails with the id in the message when nothing is posted under it, rather than with a later
     * NullPointerException.
     */
    private Notification notification(int id) {
        Notification notification = manager().getNotification(id);
        assertNotNull("no notification " + id, notification);
        return notification;
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The shadow keeps posted notifications by id, and getNotification gives null once one is
     * cancelled; the absence checks rely on this.
     */
    private org.robolectric.shadows.ShadowNotificationManager manager() {
        return shadowOf(notificationManager());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AudioManager audioManager() {
        return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }
}
