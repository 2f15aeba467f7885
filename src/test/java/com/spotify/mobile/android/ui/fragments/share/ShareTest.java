/*
 * Each test seeds the app's data file with one friend track, two available users and a connection
 * flag, then starts MainActivity and opens the share dialog from that track's context menu.
 * share() has to run first, because it sets activity and targets, which sendToUser() and every
 * test read. Every time a new window appears, showWindows() makes it visible so that it lays out
 * and can show suggestions. Results are read back from the app's provider, the latest toast, or
 * the intent recorded by Robolectric.
 */
package com.spotify.mobile.android.ui.fragments.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.SpotifyProvider;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.activity.ShareActivity;
import com.spotify.mobile.android.ui.fragments.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Sharing a track from its menu on the start page: to a user of the app, or to another app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppHarness {
    /**
     * A JSON object body without its braces, so share() can wrap it and append the connection
     * entry. "Lamps music:track:quiet", the track's artist followed by its uri, is the text the
     * tests expect every share target to receive.
     */
    private static final String DATA = "\"home/friends_tracks\": [{\"uri\": \"music:track:quiet\", \"name\": \"Quiet Hours\", \"artist\": \"Lamps\"}],"
            + "\"users\": [{\"username\": \"ann\", \"uri\": \"music:user:ann\", \"name\": \"Ann Lee\", \"is_available\": 1},"
            + "{\"username\": \"bo\", \"uri\": \"music:user:bo\", \"name\": \"Bo Berg\", \"is_available\": 1}]";

    /**
     * Gives each test a fresh directory for data.json, so no seeded data carries over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShareActivity activity;
    private ListView targets;

    /**
     * Opens the share dialog from the track's menu on the start page.
     */
    private void share(String connection) throws Exception {
        // The connection value is spliced in as raw JSON, so "1" or "0" becomes a number, giving
        // for example {..., "connection": [{"connected": 1}]}.
        AppHarness.useData(folder.newFile("data.json"), "{" + DATA + ", \"connection\": [{\"connected\": " + connection + "}]}");
        MainActivity main = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        final ListView list = ((HomeFragment) main.getNavigation().getFragment()).getListView();
        // The menu is opened on child 1, so the wait lasts until the loaded rows have produced at
        // least two children.
        AppHarness.idleUntil(() -> list.getChildCount() > 1);
        list.showContextMenuForChild(list.getChildAt(1));
        AppHarness.choose(main.getString(R.string.context_menu_share));
        // Robolectric only records the intent that the menu started, so the test builds
        // ShareActivity from it, runs it up to resumed and gives it window focus.
        activity = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        showWindows();
        targets = (ListView) activity.findViewById(android.R.id.list);
        // Target 0, sending to a user, is enabled exactly when connected is "1". Waiting for that
        // equality means the connection state has been read, whether the test is online or
        // offline.
        AppHarness.idleUntil(() -> targets.getChildAt(0).isEnabled() == "1".equals(connection));
    }

    /**
     * Android shows the windows that the app opens: the dialog's and that of the suggestions.
     * Robolectric leaves them hidden, and a hidden window lays out nothing and opens no
     * suggestions.
     */
    private static void showWindows() {
        // Covers every root view, so both the dialog and any suggestion popup are made visible.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            WindowManagerGlobal.getInstance().getRootView(name).getViewRootImpl().dispatchAppVisibility(true);
        }
        AppHarness.idle();
    }

    /**
     * Opens the send-to-a-user screen, types into its user field and waits for the suggestions.
     */
    private AutoCompleteTextView sendToUser(String typed) throws Exception {
        targets.performItemClick(targets.getChildAt(0), 0, -1);
        // Runs the fragment transaction that the click queued, so the user field exists before
        // findViewById looks for it.
        activity.getSupportFragmentManager().executePendingTransactions();
        final AutoCompleteTextView user = (AutoCompleteTextView) activity.findViewById(R.id.user);
        // AutoCompleteTextView only shows its drop-down for a field that has focus, so focus has
        // to come before the text.
        user.requestFocus();
        user.setText(typed);
        // Filtering runs asynchronously, so the test waits until the popup is showing.
        AppHarness.idleUntil(() -> user.isPopupShowing());
        // The popup is a new window and starts hidden like the others.
        showWindows();
        return user;
    }

    private static void pickFirst(AutoCompleteTextView user) {
        // Selects row 0 first, so that performCompletion() puts that suggestion into the field.
        user.setListSelection(0);
        AppHarness.idle();
        user.performCompletion();
    }

    @Test
    public void sendsATrackToAUsersInbox() throws Exception {
        share("1");
        AutoCompleteTextView user = sendToUser("an");
        pickFirst(user);
        // After typing "an", the first suggestion is ann, and the completion writes the username,
        // not the display name "Ann Lee".
        assertEquals("ann", user.getText().toString());
        ((TextView) activity.findViewById(R.id.message)).setText("Listen!");
        activity.findViewById(R.id.button_right_confirm).performClick();

        // Reads the newest row of ann's inbox: its message column holds the typed note, and its
        // text column holds the shared artist and uri.
        assertEquals(Arrays.asList("Listen!", "Lamps music:track:quiet"), Arrays.asList(AppHarness.lastRow(activity,
                Uri.withAppendedPath(SpotifyProvider.CONTENT_URI, "users/ann/inbox"), "message", "text")));
        assertEquals("Shared with ann", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendWaitsForAPickedUser() throws Exception {
        share("1");
        AutoCompleteTextView user = sendToUser("an");
        View send = activity.findViewById(R.id.button_right_confirm);
        // Typed text alone does not enable Send; only a picked suggestion does.
        assertFalse(send.isEnabled());
        pickFirst(user);
        assertTrue(send.isEnabled());
        // Typing drops the pick, and an empty recipient is refused.
        user.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void handsTheTextToAnotherApp() throws Exception {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        // Registered before share() so that the target list built by ShareActivity includes this
        // app, which appears as child 1 after the send-to-user entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        share("1");
        assertEquals("Mail", AppHarness.title(targets.getChildAt(1)));
        targets.performItemClick(targets.getChildAt(1), 1, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The intent goes to the mail package only and carries the same text that an inbox message
        // would.
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "org.example.mail", "Lamps music:track:quiet"),
                Arrays.asList(sent.getAction(), sent.getPackage(), sent.getStringExtra(Intent.EXTRA_TEXT)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheUsersAreOutOfReach() throws Exception {
        share("0");
        // AdapterView.performItemClick calls the listener whether or not the row is enabled, so
        // the missing user field shows that the app itself refuses to open the user screen while
        // offline.
        targets.performItemClick(targets.getChildAt(0), 0, -1);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, activity.findViewById(R.id.user));
    }
}
