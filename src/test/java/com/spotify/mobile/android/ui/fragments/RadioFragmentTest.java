/*
 * Robolectric tests drive the radio screen of MainActivity against a JSON data file written into a
 * temporary folder. Each test first calls start with the JSON fragments it needs. start opens the
 * radio URI, keeps the activity, the RadioFragment and its list view in fields, and can wait until
 * a named row appears. The tests then click views and read back the player's last state row
 * through player(), which first delivers the intents the app sent to its service. stationPage and
 * playerButton read and operate the player screen once a station plays.
 */
package com.spotify.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The radio screen on the core's station rows: its lists, what a tap on a station, a genre or the
 * playing station plays, and the panel that replaces the lists when radio cannot play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RadioFragmentTest extends AppHarness {
    /**
     * These are comma-joined JSON members, not a whole object, so start wraps them in braces after
     * the session. The tap tests expect the first track of each station list to play: quiet for
     * lamps, blue for the jazz genre. The bold markup in the harbour title is expected to show as
     * plain "Harbour Lights Radio" in the list.
     */
    private static final String STATIONS = "\"radio/your_stations\": ["
            + "{\"uri\": \"music:station:artist:lamps\", \"title\": \"Lamps Radio\", \"context_uri\": \"music:artist:lamps\"},"
            + "{\"uri\": \"music:station:album:harbour\", \"title\": \"Harbour <b>Lights</b> Radio\", \"context_uri\": \"music:album:harbour\"}],"
            + "\"radio/recommended_stations\": [{\"uri\": \"music:station:user:ann:playlist:road\", \"title\": \"Road Trip Radio\"}],"
            + "\"genres\": [{\"uri\": \"music:genre:jazz\", \"name\": \"Jazz\"}, {\"uri\": \"music:genre:rock\", \"name\": \"Rock\"}],"
            + "\"station/music:station:artist:lamps\": [{\"uri\": \"music:track:quiet\"}, {\"uri\": \"music:track:dim\"}],"
            + "\"station/music:station:genre:jazz\": [{\"uri\": \"music:track:blue\"}, {\"uri\": \"music:track:late\"}]";
    /**
     * Tests join this before STATIONS with a comma. Its context_uri music:genre:jazz is the
     * context the playing-station taps are expected to play.
     */
    private static final String PLAYING = "\"radio/playing_station\": "
            + "[{\"uri\": \"music:station:genre:jazz\", \"title\": \"Jazz Radio\", \"context_uri\": \"music:genre:jazz\"}]";

    /**
     * A fresh folder is made for each test. Because start creates data.json in it with newFile,
     * start can run only once per test; a second call would fail on the existing file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private RadioFragment radio;
    private ListView list;

    /**
     * Pass null for lastRow when the lists never fill, as in the unavailable panel or a data set
     * without stations; those tests wait on their own condition.
     */
    private void start(String data, final String lastRow) throws Exception {
        // With a user logged in at start, the app opens the intent's screen at once.
        AppHarness.useData(folder.newFile("data.json"), "{\"session\": [{\"logged_in\": true, \"username\": \"listener\"}]," + data + "}");
        // The logged-in session lets the intent's URI open the radio screen at once, so the
        // navigation's current fragment can be cast to RadioFragment right away.
        activity = AppHarness.start(new Intent(Intent.ACTION_MAIN).setData(Uri.parse("spotify:internal:radio")));
        radio = (RadioFragment) activity.getNavigation().getFragment();
        list = radio.getListView();
        if (lastRow != null) {
            // The lists load asynchronously, so the main looper is idled until the last expected
            // row is shown; only then are the rows complete.
            AppHarness.idleUntil(() -> AppHarness.rows(list).contains(lastRow));
        }
    }

    /**
     * The view must hold a TextView with this id, or the cast or the null lookup throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Station cells sit in a HorizontalListView inside a list row, so the station's handler is
     * reached through that strip's item click. The child index matches the adapter position only
     * while the strip is scrolled to its start.
     */
    private void tapStation(String title) {
        View cell = AppHarness.row(list, title);
        HorizontalListView stations = (HorizontalListView) cell.getParent();
        int position = stations.indexOfChild(cell);
        stations.performItemClick(cell, position, stations.getAdapter().getItemId(position));
    }

    /**
     * The player's context, whether it plays a station, its track and whether it is paused, once
     * the service has had the app's intents.
     */
    private List<String> player() {
        // Each column comes back as a string: is_radio "1" means a station plays and paused "0"
        // means it is playing.
        AppHarness.deliverStartedIntents();
        return Arrays.asList(AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri", "is_radio", "track_uri", "paused"));
    }

    @Test
    public void showsThePlayingStationTheStationListsAndTheGenres() throws Exception {
        // "Rock" is the last genre, so waiting for it means every section is shown. Section
        // headers carry the "# " prefix.
        start(PLAYING + "," + STATIONS, "Rock");
        assertEquals(Arrays.asList("Current station",
                "# Your stations", "Lamps Radio", "Harbour Lights Radio",
                "# Recommended stations", "Road Trip Radio",
                "# Genres", "Jazz", "Rock"), AppHarness.rows(list));
        assertEquals(View.VISIBLE, radio.nowPlayingView.getVisibility());
        assertEquals("Jazz Radio", text(radio.nowPlayingView, R.id.station_title));
        assertEquals("Based on the genre", text(radio.nowPlayingView, R.id.station_subtitle));
        assertEquals(activity.getString(R.string.radio_title), activity.getTitle().toString());
    }

    @Test
    public void aTappedStationOrGenrePlaysItsStation() throws Exception {
        start(STATIONS, "Rock");
        tapStation("Lamps Radio");
        // The lamps station's context and its first track are expected to play.
        assertEquals(Arrays.asList("music:artist:lamps", "1", "music:track:quiet", "0"), player());
        AppHarness.tap(list, "Jazz");
        // Genres are not in the station lists, yet a genre tap is expected to play the
        // music:station:genre:jazz track list under the genre's own context.
        assertEquals(Arrays.asList("music:genre:jazz", "1", "music:track:blue", "0"), player());
    }

    @Test
    public void thePlayingStationStartsWhenAnotherContextPlaysAndResumesWhenPaused() throws Exception {
        start(PLAYING + "," + STATIONS, "Rock");
        // The player is not yet on the jazz context, so this click starts the station from its
        // first track and moves navigation to the player.
        radio.nowPlayingView.findViewById(R.id.playing_content).performClick();
        assertEquals(Arrays.asList("music:genre:jazz", "1", "music:track:blue", "0"), player());
        assertTrue(activity.getNavigation().getFragment() instanceof PlayerFragment);

        activity.startService(SpotifyService.createSetPausedIntent(activity, true));
        AppHarness.deliverStartedIntents();
        // Both fields must be updated before the second click, because the fragment's choice
        // between starting and resuming is tested on them.
        AppHarness.idleUntil(() -> radio.paused && "music:genre:jazz".equals(radio.contextUri));
        radio.nowPlayingView.findViewById(R.id.playing_content).performClick();
        // peek leaves the intent queued, so the player() call below still delivers it; the context
        // and track stay the same, showing that nothing restarted.
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(SpotifyService.ACTION_SET_PAUSED, resume.getAction());
        assertEquals(Arrays.asList("music:genre:jazz", "1", "music:track:blue", "0"), player());
    }

    @Test
    public void aPlayingStationWithoutContextCannotStart() throws Exception {
        // The playing station has no context_uri and there are no lists, so the test waits for the
        // now-playing view instead of a row.
        start("\"radio/playing_station\": [{\"uri\": \"music:station:gone\", \"title\": \"Gone Radio\"}]", null);
        AppHarness.idleUntil(() -> radio.nowPlayingView.getVisibility() == View.VISIBLE);
        radio.nowPlayingView.findViewById(R.id.playing_content).performClick();
        assertEquals(activity.getString(R.string.toast_unable_to_start_radio), ShadowToast.getTextOfLatestToast());
        // Nothing was played: the player keeps its first row, with no context, not radio, no track
        // and paused.
        assertEquals(Arrays.asList(null, "0", null, "1"), player());
    }

    @Test
    public void theCreateButtonOpensTheCreateStationScreen() throws Exception {
        start(STATIONS, "Rock");
        // The create button in the header is expected to open the create URI with the start_radio
        // extra set.
        radio.headerView.findViewById(R.id.create).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals("spotify:internal:radio:create", create.getDataString());
        assertTrue(create.getBooleanExtra("start_radio", false));
    }

    @Test
    public void offlineThePanelReplacesTheLists() throws Exception {
        // The panel is expected to appear whenever connected is false, even though can_connect,
        // can_stream and can_upgrade are all true.
        start(STATIONS + ",\"connection\": [{\"connected\": false, \"can_connect\": true, \"can_stream\": true, \"can_upgrade\": true}]", null);
        AppHarness.idleUntil(() -> radio.notAvailableView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.header_radio_offline_title), text(radio.notAvailableView, R.id.title));
        assertEquals(activity.getString(R.string.header_radio_offline_body), text(radio.notAvailableView, R.id.body));
        // Even when can_upgrade is true, the offline panel hides the premium button.
        assertEquals(View.GONE, radio.notAvailableView.findViewById(R.id.button_get_premium).getVisibility());
    }

    @Test
    public void outsideTheRegionThePanelOffersPremiumWhenTheClientCanUpgrade() throws Exception {
        // Connected but unable to stream selects the region panel rather than the offline one.
        start(STATIONS + ",\"connection\": [{\"connected\": true, \"can_stream\": false, \"can_upgrade\": true}]", null);
        AppHarness.idleUntil(() -> radio.notAvailableView.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.header_radio_not_available_in_region_title), text(radio.notAvailableView, R.id.title));
        radio.notAvailableView.findViewById(R.id.button_get_premium).performClick();
        assertEquals(activity.getString(R.string.premium_signup_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // The premium tap also logs a USER_HIT event against the radio view URI.
        assertEquals(Arrays.asList("spotify:internal:radio", "USER_HIT"), Arrays.asList(AppHarness.lastRow(activity, ActionLogger.EVENTS_URI, "view_uri", "event")));
    }

    @Test
    public void outsideTheRegionWithoutUpgradeThereIsNoPremiumButton() throws Exception {
        start(STATIONS + ",\"connection\": [{\"connected\": true, \"can_stream\": false, \"can_upgrade\": false}]", null);
        AppHarness.idleUntil(() -> radio.notAvailableView.getVisibility() == View.VISIBLE);
        // With can_upgrade false, the region panel has no premium button.
        assertEquals(View.GONE, radio.notAvailableView.findViewById(R.id.button_get_premium).getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp-large")
    public void onATabletATappedGenreInTheGridPlaysItsStation() throws Exception {
        // With the large qualifier, genres are laid out in a grid. The Jazz cell is either the
        // list row itself or a child of one, hence the parent check; child 1 of that row is Rock.
        start(STATIONS, "Jazz");
        View jazz = AppHarness.row(list, "Jazz");
        View genreRow = jazz.getParent() instanceof ListView ? jazz : (View) jazz.getParent();
        ((ViewGroup) genreRow).getChildAt(1).performClick();
        // The data has no track list for the rock station, so the player records the rock context
        // as radio with no track and paused.
        assertEquals(Arrays.asList("music:genre:rock", "1", null, "1"), player());
    }

    /**
     * Reads the first page of the player-state pager. When the skips view is visible, it joins the
     * count and the left text, so a count of 1 reads "1 skip left". Otherwise it returns the left
     * text, or the text view when the page has no left view. It returns null before any page
     * exists.
     */
    private String stationPage() {
        View page = ((ViewGroup) activity.findViewById(R.id.player_state_pages)).getChildAt(0);
        if (page == null) {
            return null;
        }
        if (page.findViewById(R.id.skips) != null && page.findViewById(R.id.skips).getVisibility() == View.VISIBLE) {
            return text(page, R.id.skips) + " " + text(page, R.id.left);
        }
        return page.findViewById(R.id.left) != null ? text(page, R.id.left) : text(page, R.id.text);
    }

    /**
     * The intents are delivered after the click so the player state and page reflect the button
     * before the next check.
     */
    private void playerButton(int id) {
        activity.findViewById(id).performClick();
        AppHarness.deliverStartedIntents();
    }

    @Test
    public void thePlayerTellsAStationsSkipsLeftAndAPausedAdResumesOnATap() throws Exception {
        // The replace marks only the jazz station's second track, late, as an ad. The player state
        // starts with one skip left.
        start(STATIONS.replace("{\"uri\": \"music:track:late\"}", "{\"uri\": \"music:track:late\", \"radio_state\": \"ad\"}")
                + ",\"player_state\": [{\"skips_left\": 1}]", "Rock");
        AppHarness.tap(list, "Jazz");
        AppHarness.deliverStartedIntents();
        activity.getNavigation().showPlayer();
        AppHarness.idleUntil(() -> "1 skip left".equals(stationPage()));

        // The first next uses the only skip, moving to late; the page then reports that no skips
        // are left.
        playerButton(R.id.button_next);
        AppHarness.idleUntil(() -> activity.getString(R.string.player_radio_no_skips_left).equals(stationPage()));
        // With no skips left, the station keeps its track.
        playerButton(R.id.button_next);
        assertEquals(Arrays.asList("music:genre:jazz", "1", "music:track:late", "0"), player());

        // The track is an ad: paused, its page resumes it.
        playerButton(R.id.button_play_pause);
        AppHarness.idleUntil(() -> activity.getString(R.string.player_radio_ad_is_paused).equals(stationPage()));
        ((ViewGroup) activity.findViewById(R.id.player_state_pages)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("music:genre:jazz", "1", "music:track:late", "0"), player());
        // Once resumed, the page goes back to reporting that no skips are left.
        AppHarness.idleUntil(() -> activity.getString(R.string.player_radio_no_skips_left).equals(stationPage()));
    }
}
