/*
 * Tests that write a JSON data file, start MainActivity on it, and watch the offline bar, the
 * connect icon and the storage dialog follow the rows. start runs once per test and stores the
 * activity that the barMargin and aspect conditions read, so those conditions must be polled only
 * after start. Row changes go through the activity's content resolver, and waitFor then advances
 * the main looper until the view reflects them. The storage tests set free space through the
 * StatFs shadow before start, because the check runs when the app starts.
 */
package com.spotify.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.ConnectionContract;
import com.spotify.mobile.android.provider.DeviceContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.view.ConnectIconView;
import com.spotify.mobile.android.util.ConnectivityMonitor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The parts of the main screen that follow the core's connection and device rows, and the storage
 * check at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePartsTest extends AppHarness {
    /**
     * Two device rows, this phone and a speaker, whose is_active flags String.format fills in: the
     * first %d sets the phone and the second the speaker, so (0, 1) makes the speaker the active
     * one.
     */
    private static final String TWO_DEVICES = "\"devices\": [{\"_id\": 1, \"name\": \"Phone\", \"is_self\": 1, \"is_active\": %d},"
            + " {\"_id\": 2, \"name\": \"Speaker\", \"is_self\": 0, \"is_active\": %d}]";

    /**
     * A new folder for each test; newFile fails if the name already exists, so start can run only
     * once in a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by start and read by the conditions below.
     */
    private MainActivity activity;

    private MainActivity start(String data) throws Exception {
        AppHarness.useData(folder.newFile("data.json"), data);
        activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        return activity;
    }

    /**
     * Lets the clock run, for the loaders' threads, the delayed start and the slides.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds, each advancing the main looper 100 ms and sleeping 10 ms of real time
        // so background threads can deliver. That is at most 10 s of looper time and about 1 s of
        // wall time.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true in the last round
        // passes and a timeout fails with a message.
        assertTrue("gave up waiting", condition.call());
    }

    private Callable<Boolean> barMargin(final int margin) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View bar = activity.findViewById(R.id.offline_bar);
                // The bar is hidden by a bottom margin of minus its height and shown at margin 0;
                // the cast assumes the parent gives MarginLayoutParams.
                return ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin == margin;
            }
        };
    }

    private Callable<Boolean> aspect(final ConnectIconView.Aspect aspect) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ConnectIconView) activity.findViewById(R.id.connect_icon)).getAspect() == aspect;
            }
        };
    }

    /**
     * Writes one integer column to every row under the URI, because no selection is given.
     */
    private void update(Uri uri, String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        activity.getContentResolver().update(uri, values, null, null);
    }

    @Test
    public void offlineBarShowsWhileNotConnectedAndHidesWhenConnected() throws Exception {
        start("{\"connection\": [{\"connected\": 0, \"can_connect\": 1}]}");
        int height = activity.getResources().getDimensionPixelSize(R.dimen.offline_bar_height);
        // Checked before any waiting: right after start the bar is still hidden and slides in only
        // once the looper runs.
        assertTrue(barMargin(-height).call());

        waitFor(barMargin(0));
        assertEquals("No internet connection", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        // The ConnectivityMonitor from the service locator follows the same connection row as the
        // bar.
        assertFalse(ServiceLocator.get(ConnectivityMonitor.class).isConnected());

        // Changing the connection row alone is enough to hide the bar again and flip the monitor,
        // with no restart.
        update(ConnectionContract.CONTENT_URI, "connected", 1);
        waitFor(barMargin(-height));
        assertTrue(ServiceLocator.get(ConnectivityMonitor.class).isConnected());
    }

    @Test
    public void offlineModeHasItsOwnText() throws Exception {
        // can_connect 0 picks the offline-mode text over the no-connection text that the previous
        // test sees.
        start("{\"connection\": [{\"connected\": 0, \"can_connect\": 0}]}");
        waitFor(barMargin(0));
        assertEquals("Offline mode", ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void connectIconShowsPlaybackOnAnotherDeviceAndLogsItsTap() throws Exception {
        // Phone inactive and speaker active: playback is on another device, which shows as the
        // green arc.
        start("{" + String.format(TWO_DEVICES, 0, 1) + "}");
        waitFor(aspect(ConnectIconView.Aspect.ARC_GREEN));

        activity.findViewById(R.id.connect_icon).performClick();
        // The tap's logged event records the remote state and the count of two device rows.
        assertEquals(Arrays.asList("USER_HIT", "CONNECT_BUTTON", "remote", "2"), Arrays.asList(
                AppHarness.lastRow(activity, ActionLogger.EVENTS_URI, "event", "sub_event", "state", "numberOfDevices")));
    }

    @Test
    public void connectIconFollowsTheDeviceRows() throws Exception {
        start("{" + String.format(TWO_DEVICES, 1, 0) + "}");
        // Other devices while this one plays
        waitFor(aspect(ConnectIconView.Aspect.ARC));

        // Deletes row 2, the speaker, by appending its id to the content URI.
        activity.getContentResolver().delete(DeviceContract.CONTENT_URI.buildUpon().appendPath("2").build(), null, null);
        // This device alone
        waitFor(aspect(ConnectIconView.Aspect.NORMAL));
    }

    @Test
    public void storageCheckWithNoFreeStorageShowsTheNoSdCardDialog() throws Exception {
        // Registers the files directory with 100 blocks, none free or available; this must happen
        // before start, since the check runs then.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 0, 0);
        start("{}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No SD card found", shadowOf(dialog).getTitle().toString());

        // One more second passes before the tap, so the logged duration is at least 1000 ms, which
        // the query below checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertFalse(dialog.isShowing());
        // The time the dialog was shown is logged
        Cursor events = activity.getContentResolver().query(ActionLogger.EVENTS_URI, new String[] { "duration" },
                "view_uri = ?", new String[] { "spotify:internal:no_sd_card" }, null);
        assertTrue(events.moveToFirst());
        assertTrue(events.getLong(0) >= 1000);
        events.close();
    }

    @Test
    public void storageCheckWithFreeStorageShowsNothing() throws Exception {
        start("{}");
        // The bar settling hidden shows that start has loaded its rows; a further second of looper
        // time then lets delayed work run, so finding no dialog means something.
        waitFor(barMargin(-activity.getResources().getDimensionPixelSize(R.dimen.offline_bar_height)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
