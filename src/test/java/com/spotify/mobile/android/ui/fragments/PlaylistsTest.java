package com.spotify.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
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

import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.ConfirmDeletionActivity;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.cell.PlaylistCell;
import com.spotify.mobile.android.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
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
    private static final String DATA = "{\"session\": [{\"username\": \"listener\", \"logged_in\": true}],"
            + "\"playlists\": ["
            + "{\"uri\": \"music:user:ann:playlist:morning\", \"name\": \"Morning\", \"is_available\": 1, \"is_loaded\": 1, \"offline\": true},"
            + "{\"uri\": \"music:user:bo:playlist:gone\", \"name\": \"Gone\", \"is_available\": 0, \"is_loaded\": 1, \"offline\": false},"
            + "{\"uri\": \"music:user:ann:playlist:road\", \"name\": \"Road Trip\", \"is_available\": 1, \"is_loaded\": 1, \"offline\": false}],"
            + "\"playlist/music:user:ann:playlist:road\": ["
            + "{\"uri\": \"music:track:wheels\", \"name\": \"Wheels\", \"artist\": \"Lamps\"},"
            + "{\"uri\": \"music:track:miles\", \"name\": \"Miles\", \"artist\": \"Suns\"}],"
            + "\"album/music:album:harbour\": [{\"uri\": \"music:track:pier\", \"name\": \"Pier\", \"artist\": \"Gulls\"}],"
            + "\"player_state/queue\": [{\"uri\": \"music:track:pier\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    private void start(String uri, String lastRow) throws Exception {
        AppHarness.useData(folder.newFile("data.json"), DATA);
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        waitForRow(lastRow);
    }

    private void waitForRow(final String title) throws Exception {
        AppHarness.idleUntil(() -> rows().contains(title));
    }

    private ListView list() {
        return ((ListFragment) activity.getNavigation().getFragment()).getListView();
    }

    private List<String> rows() {
        return AppHarness.rows(list());
    }

    private String read(Uri uri, String column) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {column}, null, null, null);
        StringBuilder values = new StringBuilder();
        while (cursor.moveToNext()) {
            values.append(values.length() > 0 ? "," : "").append(cursor.getString(0));
        }
        cursor.close();
        return values.toString();
    }

    private PlayerFragment player() {
        return (PlayerFragment) activity.getNavigation().getFragment();
    }

    private String playerText(int id) {
        return ((TextView) player().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDownloadedAndTheOtherPlaylists() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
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
        AppHarness.idleUntil(() -> !rows().contains("Gone"));
        // The downloaded title stays while a filter is on, over no rows.
        assertEquals(Arrays.asList("# Downloaded", "# Playlists", "Road Trip"), rows());
    }

    @Test
    public void theSortOrderIsKeptForTheNextVisit() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        PlaylistContainerFragment playlists = (PlaylistContainerFragment) activity.getNavigation().getFragment();
        playlists.filterHeader.findViewById(R.id.button_sort).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        choices.performItemClick(null, 1, 1);
        AppHarness.idleUntil(() -> rows().indexOf("Road Trip") < rows().indexOf("Gone"));
        new Instrumentation().callActivityOnPause(activity);
        assertEquals("name REVERSE", PlaylistContainerFragment.getSortOrder(PreferenceStore.getInstance(activity)));
    }

    @Test
    public void aTapOpensAnAvailablePlaylistAndToastsTheOthers() throws Exception {
        start("spotify:internal:playlists", "Road Trip");
        AppHarness.tap(list(), "Gone");
        assertEquals(activity.getString(R.string.toast_unavailable_playlist), ShadowToast.getTextOfLatestToast());
        AppHarness.tap(list(), "Road Trip");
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
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmDeletionActivity.class.getName(), confirm.getComponent().getClassName());

        // Without a menu key the options menu is the action bar's overflow.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        activity.refreshActionBar();
        assertTrue(activity.getActionBarCompat().showOverflowMenu());
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        MenuItem clear = ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.options_menu_clear);
        menu.getOnMenuItemClickListener().onMenuItemClick(clear);
        assertEquals("", read(PlayerStateContract.QUEUE_URI, "uri"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsShowAGridWhoseCellsOpenThePlaylist() throws Exception {
        AppHarness.useData(folder.newFile("data.json"), DATA);
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("spotify:internal:playlists")));
        AppHarness.idleUntil(() -> cell(list(), "Road Trip") != null);
        cell(list(), "Road Trip").performClick();
        assertEquals("music:user:ann:playlist:road", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static PlaylistCell cell(ViewGroup group, String name) {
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
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Miles"));
        assertEquals("Suns", playerText(R.id.subtitle));
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        assertEquals(player().getView(), content.getChildAt(content.getChildCount() - 1));
        assertEquals(activity.getString(R.string.player_now_playing), activity.getNavigation().getTitle());

        AppHarness.idleUntil(() -> playerText(R.id.button_play_pause).equals(activity.getString(R.string.player_pause)));
        player().getView().findViewById(R.id.button_play_pause).performClick();
        AppHarness.deliverStartedIntents();
        assertEquals("1", AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "paused")[0]);

        PlayerFragment shown = player();
        activity.onBackPressed();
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
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("music:track:pier"));
        player().getView().findViewById(R.id.button_next).performClick();
        AppHarness.deliverStartedIntents();
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Miles"));
        player().getView().findViewById(R.id.button_previous).performClick();
        AppHarness.deliverStartedIntents();
        AppHarness.idleUntil(() -> playerText(R.id.title).equals("Wheels"));
    }

    @Test
    public void anAlbumListsItsTracksAndPlaysThem() throws Exception {
        start("music:album:harbour", "Pier");
        assertTrue(activity.getNavigation().getFragment() instanceof AlbumFragment);
        AppHarness.tap(list(), "Pier");
        AppHarness.deliverStartedIntents();
        assertEquals(Arrays.asList("album/music:album:harbour", "music:track:pier"),
                Arrays.asList(AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri", "track_uri")));
    }
}
