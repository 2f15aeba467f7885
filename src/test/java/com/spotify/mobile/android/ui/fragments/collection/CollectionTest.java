/*
 * Robolectric tests drive the collection screens of MainActivity on a JSON data file that start
 * writes before opening a collection URI. rows() flattens the visible list into strings, and
 * row(), find() and label() pick views out of it. Cover cells in horizontal strips are listed one
 * line each; section headers are rows with a button_frame and get "# ". The other helpers open
 * see-all screens, remove items through the confirmation activity that Robolectric builds from the
 * captured intent, read columns from the content provider, and read the player's last state after
 * its intents are delivered.
 */
package com.spotify.mobile.android.ui.fragments.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.spotify.mobile.android.provider.CollectionUris;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.activity.RemoveFromCollectionActivity;
import com.spotify.mobile.android.ui.cell.AlbumCell;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.view.CollectionEmptyView;
import com.spotify.mobile.android.ui.view.LoadingView;
import com.spotify.mobile.android.ui.view.ShufflePlayHeaderView;
import com.spotify.mobile.android.util.ViewUri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The collection's screens on the core's collection lists: the sections, their whole lists with
 * the filter and sort, removing an item through the confirmation, and the empty collection. The
 * screen is tall enough to lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CollectionTest extends AppHarness {
    /**
     * On its own this is an empty collection for the empty-view test; custom data sets also start
     * with it.
     */
    private static final String SESSION = "\"session\": [{\"username\": \"listener\", \"logged_in\": true}]";
    /**
     * The tests expect songs newest first by time_added: Bright Day at 500, Quiet Hours at 300,
     * Morning Tide at 100. The albums' offline_state values 2 and 6 are expected to show a
     * progress bar and a downloaded marker respectively. Recently added holds one album and one
     * track.
     */
    private static final String COLLECTION = SESSION + ","
            + "\"collection/artists\": [{\"uri\": \"music:artist:lamps\", \"name\": \"Lamps\", \"time_added\": 300},"
            + "{\"uri\": \"music:artist:suns\", \"name\": \"Suns\", \"time_added\": 100}],"
            + "\"collection/albums\": ["
            + "{\"uri\": \"music:album:harbour\", \"name\": \"Harbour Lights\", \"artist\": \"Lamps\", \"time_added\": 200, \"is_in_collection\": true, \"offline_state\": 2},"
            + "{\"uri\": \"music:album:fresh\", \"name\": \"Fresh Paint\", \"artist\": \"Suns\", \"time_added\": 400, \"is_in_collection\": true, \"offline_state\": 6}],"
            + "\"collection/playlists\": [{\"uri\": \"music:user:ann:playlist:road\", \"name\": \"Road Trip\", \"owner\": \"ann\"}],"
            + "\"collection/tracks\": ["
            + "{\"uri\": \"music:track:quiet\", \"name\": \"Quiet Hours\", \"artist\": \"Lamps\", \"time_added\": 300},"
            + "{\"uri\": \"music:track:bright\", \"name\": \"Bright Day\", \"artist\": \"Suns\", \"time_added\": 500},"
            + "{\"uri\": \"music:track:tide\", \"name\": \"Morning Tide\", \"artist\": \"Lamps\", \"time_added\": 100}],"
            + "\"collection/recently_added\": ["
            + "{\"uri\": \"music:album:fresh\", \"name\": \"Fresh Paint\", \"artist\": \"Suns\", \"track_count\": 4, \"is_in_collection\": true},"
            + "{\"uri\": \"music:track:bright\", \"name\": \"Bright Day\", \"artist\": \"Suns\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    /**
     * The URI picks the screen to open; with a null lastRow, start skips the wait.
     */
    private void start(String data, String uri, String lastRow) throws Exception {
        AppHarness.useData(folder.newFile("data.json"), "{" + data + "}");
        activity = AppHarness.start(new Intent(Intent.ACTION_MAIN, Uri.parse(uri)));
        if (lastRow != null) {
            waitFor(lastRow);
        }
    }

    private ListView list() {
        // The current fragment must be a support ListFragment; any other screen throws
        // ClassCastException.
        return ((android.support.v4.app.ListFragment) activity.getNavigation().getFragment()).getListView();
    }

    private void waitFor(final String row) throws Exception {
        AppHarness.idleUntil(() -> rows().contains(row));
    }

    /**
     * What the list shows, a line a row or cover; section headers start with "# ".
     */
    private List<String> rows() {
        // Only children the ListView has laid out are counted, which is why the class runs on a
        // 2000dp-high screen. Within a row, the covers come before the row's own label.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            for (HorizontalListView covers : find(row, HorizontalListView.class)) {
                for (int j = 0; j < covers.getChildCount(); j++) {
                    rows.add(AppHarness.title(covers.getChildAt(j)));
                }
            }
            if (label(row) != null) {
                rows.add(label(row));
            }
        }
        return rows;
    }

    private static String label(View row) {
        // Rows holding a strip give no label, so their covers are not counted twice. Rows without
        // a title view are skipped too.
        if (row.findViewById(R.id.title) == null || !find(row, HorizontalListView.class).isEmpty()) {
            return null;
        }
        return (row.findViewById(R.id.button_frame) != null ? "# " : "") + AppHarness.title(row);
    }

    /**
     * The search is depth first and stops at a match, so views of the type nested inside a match
     * are not collected.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Headers must be asked for with their "# " prefix. A row that is not laid out throws
     * AssertionError.
     */
    private View row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (title.equals(label(list().getChildAt(i)))) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The see-all click only starts an intent, so openStarted must handle it before the new list
     * can be waited on.
     */
    private void openSeeAll(String section, String lastRow) throws Exception {
        row("# " + section).findViewById(R.id.button_frame).performClick();
        AppHarness.openStarted(activity);
        waitFor(lastRow);
    }

    private void open(String uri) throws Exception {
        activity.startActivity(MainActivity.createIntent(activity, uri));
        AppHarness.openStarted(activity);
    }

    private List<String> player() {
        AppHarness.deliverStartedIntents();
        // Unlike the radio test, this reads the shuffle column: "1" for shuffled play, "0" for a
        // tapped track.
        return Arrays.asList(AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri", "track_uri", "shuffle"));
    }

    private void pauseAndResume() {
        // Cycling the activity through pause and resume, then idling, runs whatever the screen
        // does on coming back.
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnResume(activity);
        AppHarness.idle();
    }

    private static ContentValues values(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    /**
     * The menu choice only starts the confirmation activity, so nothing is removed until one of
     * its buttons is pressed. setup takes the built activity through create, start and resume so
     * its views exist.
     */
    private Activity chooseFromMenu(String title, int item) {
        list().showContextMenuForChild(row(title));
        AppHarness.choose(activity.getString(item));
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(RemoveFromCollectionActivity.class, confirmation).setup().get();
    }

    private List<String> read(Uri uri, String column) {
        List<String> values = new ArrayList<String>();
        // The whole table is read with no selection, and the cursor is closed after the loop.
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {column}, null, null, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    @Test
    public void showsEachSection() throws Exception {
        start(COLLECTION, ViewUri.COLLECTION.toString(), "Morning Tide");
        // The shuffle header comes first, then Playlists, Artists, Albums and Songs, each section
        // after its header.
        assertEquals(Arrays.asList("Shuffle your collection", "# Playlists", "Road Trip", "# Artists", "Lamps", "Suns",
                "# Albums", "Harbour Lights", "Fresh Paint",
                "# Songs", "Bright Day", "Quiet Hours", "Morning Tide"), rows());
    }

    @Test
    public void seeAllOnTracksListsThemAll() throws Exception {
        start(COLLECTION, ViewUri.COLLECTION.toString(), "Morning Tide");
        openSeeAll("Songs", "Morning Tide");
        assertEquals(Arrays.asList("Bright Day", "Quiet Hours", "Morning Tide"), rows());
        // The full list has no headers of its own, and the navigation title becomes the section's
        // name.
        assertEquals("Songs", activity.getNavigation().getTitle());
    }

    @Test
    public void seeAllOnPlaylistsListsThem() throws Exception {
        start(COLLECTION, ViewUri.COLLECTION.toString(), "Morning Tide");
        openSeeAll("Playlists", "Road Trip");
        assertEquals(Arrays.asList("Road Trip"), rows());
    }

    @Test
    public void theFilterNarrowsTheList() throws Exception {
        start(COLLECTION, TracksSection.VIEW_URI, "Morning Tide");
        // The filter field sits inside the list, as part of its header, so it is looked up through
        // the list.
        TextView filter = (TextView) list().findViewById(R.id.filter);
        // A digit typed on a keyboard goes into the field
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        assertEquals("9", filter.getText().toString());
        filter.setText("lamps");
        // "lamps" matches the artist, which leaves the two Lamps tracks and drops Bright Day by
        // Suns. The filter applies asynchronously, hence the wait.
        AppHarness.idleUntil(() -> rows().equals(Arrays.asList("Quiet Hours", "Morning Tide")));
    }

    @Test
    public void removingAnAlbumAsksFirstAndCancelKeepsIt() throws Exception {
        start(COLLECTION, AlbumsSection.VIEW_URI, "Fresh Paint");
        Activity confirmation = chooseFromMenu("Harbour Lights", R.string.context_menu_remove_from_collection);
        confirmation.findViewById(R.id.button_left_cancel).performClick();
        // Cancel finishes the confirmation, and after idling both albums remain.
        assertTrue(confirmation.isFinishing());
        AppHarness.idle();
        assertEquals(Arrays.asList("Fresh Paint", "Harbour Lights"), rows());

        confirmation = chooseFromMenu("Harbour Lights", R.string.context_menu_remove_from_collection);
        confirmation.findViewById(R.id.button_right_confirm).performClick();
        AppHarness.idleUntil(() -> rows().equals(Arrays.asList("Fresh Paint")));
        // Exactly one such event shows that the cancel logged none and the confirm logged once.
        assertEquals(1, Collections.frequency(read(ActionLogger.EVENTS_URI, "event"), "REMOVE_FROM_COLLECTION_PLAYLISTS"));
    }

    @Test
    public void anEmptyCollectionShowsTheEmptyViewWithItsLinkUntilItGetsAnItem() throws Exception {
        start(SESSION, ViewUri.COLLECTION.toString(), null);
        // There is no lastRow to wait for, so the test waits until the empty view inside the list
        // overlay becomes visible.
        AppHarness.idleUntil(() -> find(activity.findViewById(R.id.list_overlay), CollectionEmptyView.class).get(0)
                .getVisibility() == View.VISIBLE);
        CollectionEmptyView view = find(activity.findViewById(R.id.list_overlay), CollectionEmptyView.class).get(0);
        assertEquals(activity.getString(R.string.placeholder_collection_empty_overview_title), AppHarness.title(view));
        view.findViewById(R.id.button).performClick();
        assertEquals("spotify:internal:discover", shadowOf(activity).getNextStartedActivity().getDataString());

        // An item added to the empty collection shows in the list
        activity.getContentResolver().insert(CollectionUris.getPlaylistsUri(), values("name", "Road Trip"));
        // The insert goes straight into the provider, so the list must pick up the change on its
        // own for the row to appear.
        waitFor("Road Trip");
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void shufflePlayAndTrackTapsPlayTheCollectionsTracks() throws Exception {
        start(COLLECTION, ViewUri.COLLECTION.toString(), "Morning Tide");
        // The shuffle header starts the tracks context shuffled; its first track is not checked.
        find(row("Shuffle your collection"), ShufflePlayHeaderView.class).get(0).performClick();
        List<String> player = player();
        assertEquals(Arrays.asList("collection/tracks", "1"), Arrays.asList(player.get(0), player.get(2)));
        AppHarness.tap(list(), row("Morning Tide"));
        // A tapped track plays in the same tracks context, from that track and unshuffled.
        assertEquals(Arrays.asList("collection/tracks", "music:track:tide", "0"), player());
    }

    @Test
    public void theFlatCollectionShowsTheRecentlyAddedAndShufflesTheWholeCollection() throws Exception {
        // The override is cleared in finally, right after start, so other tests never see it even
        // if start throws. The flat layout stays because the screen was built while the toggle was
        // on.
        FeatureToggles.setOverride(FeatureToggles.COLLECTION_FLAT, true);
        try {
            start(COLLECTION, ViewUri.COLLECTION.toString(), "Bright Day");
        } finally {
            FeatureToggles.clearOverride(FeatureToggles.COLLECTION_FLAT);
        }
        assertEquals(Arrays.asList("Shuffle your collection", "Recently added", "Fresh Paint", "Bright Day"), rows());
        find(row("Shuffle your collection"), ShufflePlayHeaderView.class).get(0).performClick();
        List<String> player = player();
        assertEquals("collection", player.get(0));
        // The shuffled track is random, so the test only checks that it is one of the collection's
        // URIs; the assertion message shows the track.
        assertTrue(player.get(1), read(CollectionUris.getCollectionUri(), "uri").contains(player.get(1)));

        AppHarness.tap(list(), row("Fresh Paint"));
        assertEquals("music:album:fresh", shadowOf(activity).getNextStartedActivity().getDataString());
        AppHarness.tap(list(), row("Bright Day"));
        Intent tracks = shadowOf(activity).getNextStartedActivity();
        assertEquals(TracksSection.VIEW_URI, tracks.getDataString());
        // A tapped recently added track opens the full tracks list sorted by time_added through
        // the arguments bundle.
        assertEquals("time_added", tracks.getBundleExtra("arguments").getString("sort"));
    }

    @Test
    public void anItemRemovedFromOneListLeavesAllTheCollectionsLists() throws Exception {
        start(COLLECTION, "spotify:internal:collection:recently_added", "Bright Day");
        assertEquals(activity.getString(R.string.collection_view_all_recently_added_title), activity.getNavigation().getTitle());
        chooseFromMenu("Fresh Paint", R.string.context_menu_remove_from_collection)
                .findViewById(R.id.button_right_confirm).performClick();
        // The removed album disappears here and, as the read below shows, from the albums list
        // too; only the harbour album remains.
        AppHarness.idleUntil(() -> rows().equals(Arrays.asList("Shuffle play", "Bright Day")));
        assertEquals(Arrays.asList("music:album:harbour"), read(CollectionUris.getAlbumsUri(""), "uri"));
    }

    @Test
    public void anUnsupportedLinkShowsTheRecentlyAdded() throws Exception {
        start(COLLECTION, ViewUri.COLLECTION.toString(), "Morning Tide");
        // A list fragment given an album URI is expected to fall back to the recently added list.
        activity.getNavigation().push(CollectionListFragment.newInstance("music:album:fresh"), null);
        waitFor("Bright Day");
        assertEquals(Arrays.asList("Shuffle play", "Fresh Paint", "Bright Day"), rows());
    }

    @Test
    public void theSortChoiceIsKeptForTheNextTime() throws Exception {
        start(COLLECTION, TracksSection.VIEW_URI, "Morning Tide");
        list().findViewById(R.id.button_sort).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        // Index 2 is the third sort choice in the popup.
        shadowOf(choices).performItemClick(2);
        pauseAndResume();
        open(TracksSection.VIEW_URI);
        // Quiet Hours is waited for first so the list has loaded; only then is the exact order
        // checked against the kept sort.
        waitFor("Quiet Hours");
        AppHarness.idleUntil(() -> rows().equals(Arrays.asList("Quiet Hours", "Morning Tide", "Bright Day")));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void theTracksThatShowLeaveRoomForThePlayerWhileTracksAreQueued() throws Exception {
        String tracks = SESSION + ",\"collection/tracks\": [{\"uri\": \"music:track:1\", \"name\": \"One\"},"
                + "{\"uri\": \"music:track:2\", \"name\": \"Two\"}, {\"uri\": \"music:track:3\", \"name\": \"Three\"},"
                + "{\"uri\": \"music:track:4\", \"name\": \"Four\"}, {\"uri\": \"music:track:5\", \"name\": \"Five\"},"
                + "{\"uri\": \"music:track:6\", \"name\": \"Six\"}]";
        start(tracks, ViewUri.COLLECTION.toString(), "One");
        // The shuffle header, the section's header and (470 - 48 - 64) / 64 tracks.
        AppHarness.idleUntil(() -> list().getAdapter().getCount() == 7);
        activity.getContentResolver().insert(PlayerStateContract.QUEUE_URI, values("uri", "music:track:6"));
        // The player's preview takes the room of one more.
        AppHarness.idleUntil(() -> list().getAdapter().getCount() == 6);
    }

    @Test
    public void theSpinnersStayHiddenWhenTheScreenComesBack() throws Exception {
        start(COLLECTION, ViewUri.COLLECTION.toString(), "Morning Tide");
        // The test sleeps 300 ms of real time before idling and cycling the screen; after that,
        // every spinner in the overlay must stay gone.
        Thread.sleep(300);
        AppHarness.idle();
        pauseAndResume();
        for (LoadingView spinner : find(activity.findViewById(R.id.list_overlay), LoadingView.class)) {
            assertEquals(View.GONE, spinner.getVisibility());
        }
        assertEquals(View.VISIBLE, list().getVisibility());

        // The same holds for the recently added list after it comes back.
        open("spotify:internal:collection:recently_added");
        waitFor("Bright Day");
        pauseAndResume();
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void albumRowsShowTheirOfflineState() throws Exception {
        start(COLLECTION, AlbumsSection.VIEW_URI, "Fresh Paint");
        // offline_state 2 is expected to show a progress bar and no downloaded marker.
        assertEquals(View.VISIBLE, row("Harbour Lights").findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, row("Harbour Lights").findViewById(R.id.downloaded_marker).getVisibility());
        assertEquals(View.GONE, row("Fresh Paint").findViewById(R.id.progress_bar).getVisibility());
        // offline_state 6 shows the marker, tagged with the downloaded drawable.
        assertEquals(R.drawable.icn_download_downloaded, row("Fresh Paint").findViewById(R.id.downloaded_marker).getTag());
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletTheItemsStandInAGridWhoseCellsTakeTheTaps() throws Exception {
        start(COLLECTION, "spotify:internal:collection:recently_added", null);
        // The large qualifier puts recently added items into a grid. The single AlbumCell's parent
        // is the grid row, which holds both items.
        AppHarness.idleUntil(() -> find(list(), AlbumCell.class).size() == 1);
        ViewGroup gridRow = (ViewGroup) find(list(), AlbumCell.class).get(0).getParent();
        assertEquals(2, gridRow.getChildCount());
        gridRow.getChildAt(0).performClick();
        assertEquals("music:album:fresh", shadowOf(activity).getNextStartedActivity().getDataString());
        gridRow.getChildAt(1).performClick();
        // The second cell is the track, and its tap opens the tracks list.
        assertEquals(TracksSection.VIEW_URI, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
