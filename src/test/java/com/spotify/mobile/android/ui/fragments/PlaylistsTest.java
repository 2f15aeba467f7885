/*
 * Tests that use one JSON data set to open the playlists screen, a playlist or an album with a
 * view intent. They drive the list, its context menus, the options menu in the action bar's
 * overflow, the sort popup and the player. start writes DATA, starts MainActivity and idles until
 * a named row appears. list, rows, player and playerText always read the navigation's current
 * fragment, so after a push or a back press they follow the new screen. Writes are checked by
 * querying the provider with read or with the harness's lastRow. A screen's flip is checked by
 * idling until a row or a menu title changes.
 */
package com.spotify.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.ReleaseUris;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.provider.PlaylistUris;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.ConfirmDeletionActivity;
import com.spotify.mobile.android.ui.activity.CreateRenamePlaylistActivity;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * The playlists screen on the core's playlist rows, the playlist and album screens that it opens,
 * and the player that a track tap shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlaylistsTest extends AppHarness {
    /**
     * Morning is offline and owned by the user, Gone is unavailable and Road Trip is plain.
     * Morning holds Wheels at positions 0 and 2, and the queue holds one track that has no name.
     */
    private static final String DATA = "{\"session\": [{\"username\": \"listener\", \"logged_in\": true}],"
            + "\"playlists\": ["
            + "{\"uri\": \"music:user:ann:playlist:morning\", \"name\": \"Morning\", \"is_available\": 1, \"is_loaded\": 1, \"offline\": true,"
            + " \"offline_state\": 6, \"is_owned_by_self\": 1},"
            + "{\"uri\": \"music:user:bo:playlist:gone\", \"name\": \"Gone\", \"is_available\": 0, \"is_loaded\": 1, \"offline\": false},"
            + "{\"uri\": \"music:user:ann:playlist:road\", \"name\": \"Road Trip\", \"is_available\": 1, \"is_loaded\": 1, \"offline\": false}],"
            + "\"playlist/music:user:ann:playlist:road\": ["
            + "{\"uri\": \"music:track:wheels\", \"name\": \"Wheels\", \"artist\": \"Lamps\"},"
            + "{\"uri\": \"music:track:miles\", \"name\": \"Miles\", \"artist\": \"Suns\"}],"
            + "\"playlist/music:user:ann:playlist:morning\": ["
            + "{\"uri\": \"music:track:wheels\", \"name\": \"Wheels\"}, {\"uri\": \"music:track:miles\", \"name\": \"Miles\"},"
            + "{\"uri\": \"music:track:wheels\", \"name\": \"Wheels\"}],"
            + "\"album/music:album:harbour\": [{\"uri\": \"music:track:pier\", \"name\": \"Pier\", \"artist\": \"Gulls\"}],"
            + "\"release/music:album:harbour\": [{\"uri\": \"music:album:harbour\", \"name\": \"Harbour\"}],"
            + "\"player_state/queue\": [{\"uri\": \"music:track:pier\"}]}";

    /** The user's own playlist, which holds a track twice. */
    private static final String MORNING = "music:user:ann:playlist:morning";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    private void start(String uri, String lastRow) throws Exception {
        AppHarness.useData(folder.newFile("data.json"), DATA);
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        // The named row must be the last to load, or the test could look at a partial list.
        waitForRow(lastRow);
    }

    private void waitForRow(final String title) throws Exception {
        // Each poll calls rows() again, which reads the current fragment, so the wait also works
        // after a navigation change.
        AppHarness.idleUntil(() -> rows().contains(title));
    }

    private ListView list() {
        // The cast holds only while a list screen is on top; with the player showing it would
        // fail.
        return ((ListFragment) activity.getNavigation().getFragment()).getListView();
    }

    private List<String> rows() {
        return AppHarness.rows(list());
    }

    private String read(Uri uri, String column) {
        // Queries every row under the URI, with no selection.
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {column}, null, null, null);
        StringBuilder values = new StringBuilder();
        while (cursor.moveToNext()) {
            // A comma goes before every value except the first; with no rows, the result is empty.
            values.append(values.length() > 0 ? "," : "").append(cursor.getString(0));
        }
        cursor.close();
        return values.toString();
    }

    /**
     * The item of the options menu, which is the action bar's overflow without a menu key; null
     * where the menu has none.
     */
    private MenuItem option(int id) {
        // Without a permanent menu key, the action bar shows an overflow; refreshing the bar
        // applies the setting before the overflow opens.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        activity.refreshActionBar();
        assertTrue(activity.getActionBarCompat().showOverflowMenu());
        // The item is looked up in the most recent popup, the one that this call opened.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }

    private void longPress(String title) {
        list().showContextMenuForChild(AppHarness.row(list(), title));
    }

    private void chooseOption(int id) {
        MenuItem item = option(id);
        // Calls the popup's click listener directly with the item, as a tap on it would.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private PlayerFragment player() {
        // Valid only while the player is the current fragment.
        return (PlayerFragment) activity.getNavigation().getFragment();
    }

    private String playerText(int id) {
        return ((TextView) player().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDownloadedAndTheOtherPlaylists() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        // Downloaded playlists get their own section above the rest, and each section keeps the
        // order of the data.
        assertEquals(Arrays.asList("# Downloaded", "Morning", "# Playlists", "Gone", "Road Trip"), rows());
        // The screen's load time is logged once it has its rows.
        assertTrue(read(ActionLogger.EVENTS_URI.buildUpon().appendQueryParameter("view_uri", "spotify:internal:playlists").build(),
                "load_time").matches("\\d+"));
    }

    @Test
    public void aFilterNarrowsBothSections() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        PlaylistContainerFragment playlists = (PlaylistContainerFragment) activity.getNavigation().getFragment();
        ((TextView) playlists.filterHeader.findViewById(R.id.filter)).setText("road");
        // Gone dropping out of the list shows that the filtered rows have arrived.
        AppHarness.idleUntil(() -> !rows().contains("Gone"));
        // The downloaded title stays while a filter is on, over no rows.
        assertEquals(Arrays.asList("# Downloaded", "# Playlists", "Road Trip"), rows());
    }

    @Test
    public void theSortOrderIsKeptForTheNextVisit() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        PlaylistContainerFragment playlists = (PlaylistContainerFragment) activity.getNavigation().getFragment();
        playlists.filterHeader.findViewById(R.id.button_sort).performClick();
        // The sort button opens a popup window whose list holds the sort choices.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Picks choice 1; no view is passed, so only the position and id reach the listener.
        choices.performItemClick(null, 1, 1);
        // Road Trip above Gone shows that names now sort in reverse.
        AppHarness.idleUntil(() -> rows().indexOf("Road Trip") < rows().indexOf("Gone"));
        // The preference is read only after a pause, the point where this test expects the order
        // to have been stored.
        new Instrumentation().callActivityOnPause(activity);
        assertEquals("name REVERSE", PlaylistContainerFragment.getSortOrder(PreferenceStore.getInstance(activity)));
    }

    @Test
    public void aTapOpensAnAvailablePlaylistAndToastsTheOthers() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        AppHarness.tap(list(), "Gone");
        assertEquals(activity.getString(R.string.toast_unavailable_playlist), ShadowToast.getTextOfLatestToast());
        AppHarness.tap(list(), "Road Trip");
        // The tap only records an intent; openStarted brings the playlist into this activity, and
        // list() then reads the new screen.
        AppHarness.openStarted(activity);
        waitForRow("Miles");
        assertEquals(Arrays.asList("Wheels", "Miles"), rows());
        assertEquals("Road Trip", activity.getNavigation().getTitle());
    }

    @Test
    public void theMenusDeleteAPlaylistAndClearTheQueue() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        list().showContextMenuForChild(AppHarness.row(list(), "Road Trip"));
        AppHarness.choose(activity.getString(R.string.context_menu_delete_playlist));
        // Delete starts a confirmation activity; the test checks only that it was started.
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmDeletionActivity.class.getName(), confirm.getComponent().getClassName());

        chooseOption(R.id.options_menu_clear);
        // Clear leaves no rows in the queue, so no uri values remain.
        assertEquals("", read(PlayerStateContract.QUEUE_URI, "uri"));
    }

    @Test
    public void aRowsFollowAndDownloadItemsChangeThePlaylistsRowAndFlip() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        longPress("Road Trip");
        AppHarness.choose(activity.getString(R.string.context_menu_subscribe));
        // The write reaches the row at once; the cell updates later, hence the wait before the
        // next menu.
        assertEquals("1", read(PlaylistUris.forPlaylistRow("music:user:ann:playlist:road"), "is_subscribed"));
        AppHarness.idleUntil(() -> ((PlaylistCell) AppHarness.row(list(), "Road Trip")).subscribed);
        longPress("Road Trip");
        // Unsubscribe is offered only once the cell has flipped; its write is not checked.
        AppHarness.choose(activity.getString(R.string.context_menu_unsubscribe));

        longPress("Morning");
        AppHarness.choose(activity.getString(R.string.context_menu_undownload));
        // Undownload sets offline_state 0 on Morning's row, and download below sets it to 1.
        assertEquals("0", read(PlaylistUris.forPlaylistRow(MORNING), "offline_state"));
        AppHarness.idleUntil(() -> ((PlaylistCell) AppHarness.row(list(), "Morning")).offlineState == 0);
        longPress("Morning");
        AppHarness.choose(activity.getString(R.string.context_menu_download));
        assertEquals("1", read(PlaylistUris.forPlaylistRow(MORNING), "offline_state"));
    }

    @Test
    public void onlyTheUsersOwnPlaylistIsRenamedFromItsRowsMenu() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        longPress("Road Trip");
        // Road Trip is not the user's own playlist, so its menu has no rename item.
        assertFalse(AppHarness.menu().contains(activity.getString(R.string.context_menu_rename_playlist)));
        longPress("Morning");
        AppHarness.choose(activity.getString(R.string.context_menu_rename_playlist));
        // The rename screen is built from the intent that the menu item started.
        CreateRenamePlaylistActivity rename = Robolectric.buildActivity(CreateRenamePlaylistActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) rename.findViewById(R.id.text)).setText("Dawn");
        rename.findViewById(R.id.button_right_confirm).performClick();
        // The new name reaches the list through the playlist's row.
        waitForRow("Dawn");
    }

    @Test
    public void removeFromPlaylistRemovesTheOneRowOfTheUsersOwnPlaylist() throws Exception {
        start(MORNING, "Miles");
        // The track menu offers the removal once the playlist's row tells that it is the user's own.
        AppHarness.idleUntil(() -> option(R.id.options_menu_rename_playlist) != null);
        // Child 2 is the second copy of Wheels; removing it must leave the first copy in place.
        list().showContextMenuForChild(list().getChildAt(2));
        AppHarness.choose(activity.getString(R.string.context_menu_remove_track));
        AppHarness.idleUntil(() -> rows().size() == 2);
        assertEquals(Arrays.asList("Wheels", "Miles"), rows());
    }

    @Test
    public void aTapOnATracksSecondCopyPlaysTheListFromThatRow() throws Exception {
        start(MORNING, "Miles");
        // Tapping the copy at index 2 makes playback start at index 2, not at the first row with
        // the same track.
        AppHarness.tap(list(), list().getChildAt(2));
        AppHarness.deliverStartedIntents();
        assertEquals("2", AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "index")[0]);
    }

    @Test
    public void thePlaylistsOptionsMenuChangesItsRowAndFlips() throws Exception {
        start(MORNING, "Miles");
        // The published item appears only once the playlist's row has loaded.
        AppHarness.idleUntil(() -> option(R.id.options_menu_published) != null);
        chooseOption(R.id.options_menu_subscribe);
        chooseOption(R.id.options_menu_download);
        chooseOption(R.id.options_menu_collaborative);
        chooseOption(R.id.options_menu_published);
        // offline_state is 0 because Morning was already downloaded and the download item turned
        // it off; the other three columns go to 1.
        assertEquals(Arrays.asList("1", "0", "1", "1"), Arrays.asList(AppHarness.lastRow(activity, PlaylistUris.forPlaylistRow(MORNING),
                "is_subscribed", "offline_state", "collaborative", "published")));
        // The titles flip to the opposite action once the row change reaches the menu; the test
        // waits on one title, then checks the others.
        AppHarness.idleUntil(() -> activity.getString(R.string.options_menu_unpublish).equals(option(R.id.options_menu_published).getTitle()));
        assertEquals(activity.getString(R.string.options_menu_unsubscribe), option(R.id.options_menu_subscribe).getTitle());
        // Download reads as download again because downloading was just turned off.
        assertEquals(activity.getString(R.string.options_menu_download), option(R.id.options_menu_download).getTitle());
        assertEquals(activity.getString(R.string.options_menu_uncollaborative), option(R.id.options_menu_collaborative).getTitle());
        chooseOption(R.id.options_menu_rename_playlist);
        assertEquals(CreateRenamePlaylistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAlbumsOptionsMenuChangesItsRowsAndItsTracksAreNotRemovable() throws Exception {
        start("music:album:harbour", "Pier");
        // The album's menu is ready once its download item shows.
        AppHarness.idleUntil(() -> option(R.id.options_menu_download) != null);
        chooseOption(R.id.options_menu_download);
        chooseOption(R.id.options_menu_toggle_in_collection);
        chooseOption(R.id.options_menu_add_as_playlist);
        chooseOption(R.id.options_menu_queue_item);
        AppHarness.deliverStartedIntents();
        // Download and collection both write 1 to the album's row.
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(AppHarness.lastRow(activity, ReleaseUris.albumContentUri("music:album:harbour"),
                "offline_state", "is_in_collection")));
        // Adding as a playlist writes a playlists row with the album's URI, and queueing adds the
        // album to the queue.
        assertEquals("music:album:harbour", AppHarness.lastRow(activity, PlaylistUris.CONTENT_URI, "uri")[0]);
        assertEquals("music:album:harbour", AppHarness.lastRow(activity, PlayerStateContract.QUEUE_URI, "uri")[0]);
        AppHarness.idleUntil(() -> activity.getString(R.string.options_menu_remove_from_collection)
                .equals(option(R.id.options_menu_toggle_in_collection).getTitle()));
        assertEquals(activity.getString(R.string.options_menu_cancel_download), option(R.id.options_menu_download).getTitle());
        longPress("Pier");
        // Album tracks offer no remove item, unlike tracks in the user's own playlist.
        assertFalse(AppHarness.menu().contains(activity.getString(R.string.context_menu_remove_track)));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsShowAGridWhoseCellsOpenThePlaylist() throws Exception {
        AppHarness.useData(folder.newFile("data.json"), DATA);
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("spotify:internal:playlists")));
        // On large screens the cells sit nested in the list's children, so cell searches the whole
        // view tree.
        AppHarness.idleUntil(() -> cell(list(), "Road Trip") != null);
        cell(list(), "Road Trip").performClick();
        assertEquals("music:user:ann:playlist:road", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static PlaylistCell cell(ViewGroup group, String name) {
        // Depth-first search that returns the first PlaylistCell with the matching name, or null;
        // a matching subtree is searched twice, once to test it and once to return the cell.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PlaylistCell && name.equals(((PlaylistCell) child).name)) {
                return (PlaylistCell) child;
            }
            if (child instanceof ViewGroup && cell((ViewGroup) child, name) != null) {
                return cell((ViewGroup) child, name);
            }
        }
        return null;
    }

    @Test
    public void aTrackTapPlaysItInThePlayerWhichPausesAndBackHides() throws Exception {
        start("music:user:ann:playlist:road", "Miles");
        AppHarness.tap(list(), "Miles");
        AppHarness.deliverStartedIntents();
        // The player's title shows the track once its state has loaded.
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Miles"));
        assertEquals("Suns", playerText(R.id.subtitle));
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        // The player's view is the last child of the content, so it is drawn over the list.
        assertEquals(player().getView(), content.getChildAt(content.getChildCount() - 1));
        assertEquals(activity.getString(R.string.player_now_playing), activity.getNavigation().getTitle());

        // The button reads Pause while a track plays; waiting for that state first makes the tap a
        // pause.
        AppHarness.idleUntil(() -> playerText(R.id.button_play_pause).equals(activity.getString(R.string.player_pause)));
        player().getView().findViewById(R.id.button_play_pause).performClick();
        AppHarness.deliverStartedIntents();
        assertEquals("1", AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "paused")[0]);

        PlayerFragment shown = player();
        activity.onBackPressed();
        // Back hides the player fragment instead of removing it, and the playlist, found by its
        // uri argument, is current again.
        assertTrue(shown.isHidden());
        assertEquals("music:user:ann:playlist:road", activity.getNavigation().getFragment().getArguments().getString("uri"));
    }

    @Test
    public void nextPlaysTheQueueThenTheListAndPreviousGoesBack() throws Exception {
        start("music:user:ann:playlist:road", "Miles");
        AppHarness.tap(list(), "Wheels");
        AppHarness.deliverStartedIntents();
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Wheels"));
        // The queued track comes first; its queue row has no name, so it shows by its uri.
        player().getView().findViewById(R.id.button_next).performClick();
        AppHarness.deliverStartedIntents();
        // The queued track plays before the list continues; after it, next goes on to Miles.
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("music:track:pier"));
        player().getView().findViewById(R.id.button_next).performClick();
        AppHarness.deliverStartedIntents();
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Miles"));
        player().getView().findViewById(R.id.button_previous).performClick();
        AppHarness.deliverStartedIntents();
        // Previous returns to Wheels rather than to the queued track.
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Wheels"));
    }

    @Test
    public void anAlbumListsItsTracksAndPlaysThem() throws Exception {
        start("music:album:harbour", "Pier");
        // An album URI opens AlbumFragment, a list screen, so list() works on it.
        assertTrue(activity.getNavigation().getFragment() instanceof AlbumFragment);
        AppHarness.tap(list(), "Pier");
        AppHarness.deliverStartedIntents();
        // The context is the album's path in the data, as the home sections use their paths.
        assertEquals(Arrays.asList("album/music:album:harbour", "music:track:pier"),
                Arrays.asList(AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri", "track_uri")));
    }
}
