/*
 * Tests that open the people screen directly with a view intent for its URI, using a logged-in
 * session in the data file. They check the friends list, the empty-state placeholder for each
 * Facebook state, and the connect path. start waits until the progress view is no longer visible.
 * shown and text read from the fragment's root view, which start takes, so they must be used only
 * after start.
 */
package com.spotify.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.FacebookPlaceholderActivity;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.util.ViewUri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The people screen: the friends from the core, or, with none, why the list is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest extends AppHarness {
    /**
     * Three users; Bo Berg is unavailable and is used for the toast check.
     */
    private static final String FRIENDS = "\"users\": ["
            + "{\"username\": \"ann\", \"uri\": \"music:user:ann\", \"name\": \"Ann Lee\", \"is_available\": 1},"
            + "{\"username\": \"bo\", \"uri\": \"music:user:bo\", \"name\": \"Bo Berg\", \"is_available\": 0},"
            + "{\"username\": \"cy\", \"uri\": \"music:user:cy\", \"name\": \"Cy Moss\", \"is_available\": 1}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private View screen;

    private void start(String data) throws Exception {
        // A logged-in user, so that the app opens the people screen straight away.
        AppHarness.useData(folder.newFile("data.json"),
                "{\"session\": [{\"username\": \"listener\", \"logged_in\": true}], " + data + "}");
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse(ViewUri.PEOPLE.toString())));
        // The root view is taken before loading ends; the later lookups rely on it still being the
        // fragment's view.
        screen = activity.getNavigation().getFragment().getView();
        // The progress view going away marks the end of loading, both when the list fills and when
        // the placeholder shows.
        AppHarness.idleUntil(() -> !shown(R.id.progress));
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both read as false.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFriends() throws Exception {
        start(FRIENDS);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The rows keep the order of the data.
        assertEquals(Arrays.asList("Ann Lee", "Bo Berg", "Cy Moss"), AppHarness.rows(list));
        assertEquals(Arrays.asList(true, false), Arrays.asList(shown(android.R.id.list), shown(R.id.placeholder)));
        assertEquals("People", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());

        // Position 1 is Bo, who is unavailable; the adapter's real item id is passed, as a touch
        // would pass it.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(activity.getString(R.string.toast_unavailable_user), ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals("music:user:ann", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutFacebookTheConnectButtonShows() throws Exception {
        // With no users rows and Facebook not connected, the placeholder shows together with the
        // connect button.
        start("\"facebook\": [{\"facebook_connected\": false}]");
        assertEquals(Arrays.asList(false, true, true),
                Arrays.asList(shown(android.R.id.list), shown(R.id.placeholder), shown(R.id.connectToFacebook)));
        assertEquals(Arrays.asList("Not connected to Facebook", "Connect to Facebook to see which of your friends use the app."),
                Arrays.asList(text(R.id.placeholderTitle), text(R.id.placeholderSubtitle)));

        screen.findViewById(R.id.connectToFacebook).performClick();
        Intent connect = shadowOf(activity).getNextStartedActivity();
        // The test builds the started placeholder activity itself, because the started intent is
        // only recorded.
        assertEquals(FacebookPlaceholderActivity.class.getName(), connect.getComponent().getClassName());
        // Offline the SDK gets as far as its login activity.
        FacebookPlaceholderActivity placeholder = Robolectric.buildActivity(FacebookPlaceholderActivity.class, connect).setup().get();
        // The login activity is started for a result, which is read from the placeholder's shadow.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(placeholder).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void connectedWithoutFriendsSaysSo() throws Exception {
        // Connected but with no users rows: the placeholder shows without the connect button and
        // with a different title.
        start("\"facebook\": [{\"facebook_connected\": true}]");
        assertEquals(Arrays.asList(false, true, false),
                Arrays.asList(shown(android.R.id.list), shown(R.id.placeholder), shown(R.id.connectToFacebook)));
        assertEquals("No friends here yet", text(R.id.placeholderTitle));
    }
}
