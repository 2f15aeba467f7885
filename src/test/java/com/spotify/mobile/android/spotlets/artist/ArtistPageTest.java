/*
 * Drives the artist page through AppHarness on a JSON fixture that start() writes into a fresh
 * temporary folder, alongside a copied cover image, before opening the artist URI. start() sets
 * activity and list, so every test calls it first; a feature toggle that must differ is overridden
 * before start() and cleared again after each test. The helpers read rows straight from the list's
 * adapter, tap them by title, and read back what followed: the next started intent, the player's
 * last state row or the logged events.
 */
package com.spotify.mobile.android.spotlets.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.view.SectionHeaderView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The artist page on the core's rows for an artist: what it shows, and where its taps lead.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistPageTest extends AppHarness {
    /**
     * Rows keyed by the core path they answer. The braces are added in start(). The two play
     * counts exercise both forms of the subtitle: 1234567 shows as "1,234,567" and 800 as "<
     * 1000". Suns has an artist row of its own and Moons has none, so opening them gives a named
     * and an empty header. Only Quiet Hours has a track row, which the menu test relies on.
     */
    private static final String DATA = "\"session\": [{\"logged_in\": 1, \"username\": \"listener\"}],"
            + "\"artist/spotify:artist:lamps\": [{\"uri\": \"spotify:artist:lamps\", \"name\": \"Lamps\", \"biography\": \"A band from the harbour.\"}],"
            + "\"artist/spotify:artist:lamps/portraits\": [{\"image\": \"image/lamps.png\"}],"
            + "\"artist/spotify:artist:lamps/top_tracks\": ["
            + "{\"uri\": \"spotify:track:quiet\", \"name\": \"Quiet Hours\", \"playcount\": 1234567},"
            + "{\"uri\": \"spotify:track:night\", \"name\": \"Night Bus\", \"playcount\": 800}],"
            + "\"artist/spotify:artist:lamps/albums\": ["
            + "{\"uri\": \"spotify:album:tides\", \"name\": \"Tides\", \"image\": \"image/lamps.png\", \"year\": 2012, \"track_count\": 10, \"album_type\": 1},"
            + "{\"uri\": \"spotify:album:spark\", \"name\": \"Spark\", \"year\": 2013, \"track_count\": 1, \"album_type\": 2},"
            + "{\"uri\": \"spotify:album:dawn\", \"name\": \"Dawn\", \"year\": 2008, \"track_count\": 9, \"album_type\": 1},"
            + "{\"uri\": \"spotify:album:mix\", \"name\": \"Harbour Mix\", \"year\": 2010, \"track_count\": 20, \"album_type\": 3},"
            + "{\"uri\": \"spotify:album:guest\", \"name\": \"Guests\", \"year\": 2011, \"track_count\": 12, \"album_type\": 0}],"
            + "\"artist/spotify:artist:lamps/related\": ["
            + "{\"uri\": \"spotify:artist:suns\", \"name\": \"Suns\", \"is_available\": 1},"
            + "{\"uri\": \"spotify:artist:moons\", \"name\": \"Moons\", \"is_available\": 1}],"
            + "\"artist/spotify:artist:lamps/concerts\": [{\"localtime\": \"2015-06-21 20:00\", \"title\": \"Summer Night\", \"venue\": \"Pier\", \"city\": \"Malmo\"}],"
            + "\"artist/spotify:artist:suns\": [{\"uri\": \"spotify:artist:suns\", \"name\": \"Suns\"}],"
            + "\"track/spotify:track:quiet\": [{\"uri\": \"spotify:track:quiet\", \"name\": \"Quiet Hours\", \"album\": \"Tides\", \"album_uri\": \"spotify:album:tides\"}]";

    /**
     * A new directory for each test, so the data file and the copied image never carry over from
     * one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both fields stay null until start() runs.
     */
    private MainActivity activity;
    private ListView list;

    private void start() throws Exception {
        // DATA holds only the members of the JSON object, so the braces are added here to make it
        // whole.
        AppHarness.useData(folder.newFile("data.json"), "{" + DATA + "}");
        // The image folder must exist before the copy, because Files.copy does not create missing
        // parent directories; lamps.png is the path that both the portrait and the Tides release
        // name.
        new File(folder.getRoot(), "image").mkdir();
        Files.copy(Paths.get("data/image/cover.png"), new File(folder.getRoot(), "image/lamps.png").toPath());
        // The user's finger is on the screen: no row is selected as a key would.
        new Instrumentation().setInTouchMode(true);
        // A VIEW intent on the artist URI opens the artist page as the first screen.
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("spotify:artist:lamps")));
        list = artistPage();
        assertTrue(list.isInTouchMode());
    }

    private ListView artistPage() throws Exception {
        // The rows arrive after the fragment is shown, and entries() cannot run on a null adapter,
        // so this waits for the adapter. It is called again after moving to another artist, which
        // re-reads the list from the new fragment.
        final ListView page = ((ArtistFragment) activity.getNavigation().getFragment()).pageView.getListView();
        AppHarness.idleUntil(() -> page.getAdapter() != null);
        return page;
    }

    @After
    public void clearOverride() {
        // Only one test sets this override, but clearing it after every test keeps that value from
        // changing what later tests see.
        FeatureToggles.clearOverride(FeatureToggles.SHUFFLE_PLAY_HEADER);
    }

    /**
     * Every row of the list's adapter, laid out or not, a line each: the header's artist in
     * brackets, section headers with "# ", a row's title and its shown subtitle, or the class of a
     * row without text.
     */
    private static List<String> entries(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build every row fresh, so rows that are
            // scrolled off screen are listed too.
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.title);
            TextView subtitle = (TextView) row.findViewById(R.id.subtitle);
            TextView artist = (TextView) row.findViewById(R.id.artist);
            // The header is recognised by its artist view before any title is checked. A row with
            // a visible subtitle reads, for example, "Quiet Hours / 1,234,567", while "View all
            // albums" has no visible subtitle and stays bare.
            if (artist != null) {
                rows.add("[" + artist.getText() + "]");
            } else if (title != null) {
                rows.add((row instanceof SectionHeaderView ? "# " : "") + title.getText()
                        + (subtitle != null && subtitle.getVisibility() == View.VISIBLE ? " / " + subtitle.getText() : ""));
            } else {
                // Rows that have none of the three text views are named by class, as
                // "FilterHeaderView" is on the releases screen.
                rows.add(row.getClass().getSimpleName());
            }
        }
        return rows;
    }

    private static View tapEntry(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.title);
            // Section headers are skipped and the title must match in full, so "Albums" never hits
            // the "# Albums" header, and of two equal titles the first one wins.
            if (text != null && !(row instanceof SectionHeaderView) && title.equals(text.getText().toString())) {
                // The click passes the adapter's own position and id, the same values the list's
                // listener would get from a real tap. The row returned is the freshly built copy,
                // not the one on screen.
                list.performItemClick(row, i, adapter.getItemId(i));
                return row;
            }
        }
        // The failure message lists every row, so a title that was missed can be told apart from
        // one that was spelled differently.
        throw new AssertionError("no row " + title + " in " + entries(list));
    }

    private String[] playerState() {
        // Intents started by a tap reach the player only once they are delivered, so without this
        // step the last state row would come from before the tap.
        AppHarness.deliverStartedIntents();
        return AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri", "track_uri", "shuffle", "paused");
    }

    @Test
    public void showsTheArtistsPortraitTracksReleasesRelatedArtistsBiographyAndConcerts() throws Exception {
        start();
        // "2 items" counts the two top tracks. The five releases split into four sections, and
        // Related artists folds into one row that names both artists.
        assertEquals(Arrays.asList("[Lamps]", "Shuffle play / 2 items",
                "# Top hits", "Quiet Hours / 1,234,567", "Night Bus / < 1000",
                "# Albums", "Tides / 10 tracks \u2022 2012", "Dawn / 9 tracks \u2022 2008", "View all albums",
                "# Singles", "Spark / 1 track \u2022 2013", "View all singles",
                "# Compilations", "Harbour Mix / 20 tracks \u2022 2010", "View all",
                "# Appears on", "Guests / 12 tracks \u2022 2011", "View all",
                "Related artists / Suns, Moons", "Biography / A band from the harbour.",
                "# Concerts", "Summer Night / Pier \u2022 Malmo"), entries(list));

        View header = list.getAdapter().getView(0, null, list);
        // One portrait row gives a page count of "1".
        assertEquals("1", ((TextView) header.findViewById(R.id.totalPages)).getText().toString());
        final ImageView portrait = (ImageView) ((ViewGroup) header.findViewById(R.id.pager)).getChildAt(0);
        // The portrait loads asynchronously, so the test is done only once a bitmap is shown.
        AppHarness.idleUntil(() -> portrait.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theTitleIsTheArtistsName() throws Exception {
        start();
        assertEquals("Lamps", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());

        // An artist without a row in the core keeps the title that the page was opened with.
        activity.startActivity(MainActivity.createIntent(activity, "spotify:artist:moons", "Moons"));
        AppHarness.openStarted(activity);
        // With no core row, the header is empty and the shuffle row counts 0 items.
        assertEquals(Arrays.asList("[]", "Shuffle play / 0 items"), entries(artistPage()));
        assertEquals("Moons", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeThePortraitsStandBesideTheList() throws Exception {
        start();
        // In landscape the header is no longer a list row, so the list opens on the shuffle row.
        assertEquals(Arrays.asList("Shuffle play / 2 items", "# Top hits", "Quiet Hours / 1,234,567"), entries(list).subList(0, 3));
        // The header is found through the list's parent, because it sits beside the list rather
        // than inside it.
        View header = ((View) list.getParent()).findViewById(R.id.header);
        assertEquals("Lamps", ((TextView) header.findViewById(R.id.artist)).getText().toString());
    }

    @Test
    public void aTapOnThePortraitsSnapsThePageToItsRows() throws Exception {
        start();
        // The list scrolls a frame at a time, as the clock goes on.
        ShadowChoreographer.setPaused(true);
        View pager = list.getChildAt(0).findViewById(R.id.pager);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The clock advances 20 ms at a time for at most 100 steps, about 2 s, and stops as soon
        // as the header is gone.
        for (int frame = 0; frame < 100 && !headerScrolledAway(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(headerScrolledAway());
    }

    private boolean headerScrolledAway() {
        // The header has gone once the list starts below row 0, or when row 0 is still first but
        // its bottom edge is at or above the list's top.
        return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getBottom() <= 0;
    }

    @Test
    public void tappingATopTrackPlaysItAndShowsItPlaying() throws Exception {
        // The override is set before start(), so the page is shown with it already off.
        FeatureToggles.setOverride(FeatureToggles.SHUFFLE_PLAY_HEADER, false);
        start();
        tapEntry(list, "Night Bus");
        // With the toggle off, the tap plays Night Bus itself in the top-tracks context,
        // unshuffled ("0") and not paused ("0").
        assertEquals(Arrays.asList("artist/spotify:artist:lamps/top_tracks", "spotify:track:night", "0", "0"),
                Arrays.asList(playerState()));

        // Without the shuffle row, the positions are 0 header, 1 "# Top hits", 2 Quiet Hours and 3
        // Night Bus. The playing track, Night Bus, turns bold, and Quiet Hours does not.
        AppHarness.idleUntil(() -> bold(list, 3));
        assertEquals(false, bold(list, 2));
    }

    private static boolean bold(ListView list, int position) {
        Typeface typeface = ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getTypeface();
        // A row with no typeface set counts as not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    @Test
    public void withTheShufflePlayHeaderATrackTapShufflesTheArtist() throws Exception {
        start();
        tapEntry(list, "Night Bus");
        String[] state = playerState();
        // With the toggle left at its default, the tap shuffles the artist's top tracks ("1")
        // without pausing. Which track plays is left unchecked.
        assertEquals(Arrays.asList("artist/spotify:artist:lamps/top_tracks", "1", "0"), Arrays.asList(state[0], state[2], state[3]));
    }

    @Test
    public void aReleaseOpensItsAlbum() throws Exception {
        start();
        tapEntry(list, "Spark");
        // A release tap starts the album's intent directly, so the test reads it from the shadow
        // without opening it.
        assertEquals("spotify:album:spark", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRelatedArtistOpensThatArtistsPage() throws Exception {
        start();
        tapEntry(list, "Related artists");
        // openStarted both returns the intent and opens its screen, which here is the
        // similar-artists grid.
        assertEquals("spotify:artist:lamps:similar", AppHarness.openStarted(activity).getDataString());

        final GridView grid = (GridView) activity.getNavigation().getFragment().getView().findViewById(R.id.grid);
        // The grid fills asynchronously; two cells means both related artists have loaded.
        AppHarness.idleUntil(() -> grid.getAdapter().getCount() == 2);
        View suns = grid.getAdapter().getView(0, null, grid);
        assertEquals("Suns", AppHarness.title(suns));
        grid.performItemClick(suns, 0, grid.getAdapter().getItemId(0));

        assertEquals("spotify:artist:suns", AppHarness.openStarted(activity).getDataString());
        // Suns has its own artist row, so its header is named, but it has no top tracks, so the
        // count is 0.
        assertEquals(Arrays.asList("[Suns]", "Shuffle play / 0 items"), entries(artistPage()));
    }

    @Test
    public void theRelatedArtistsLogTheTimeTheyWereShown() throws Exception {
        start();
        tapEntry(list, "Related artists");
        AppHarness.openStarted(activity);
        // The similar screen stays up for one second of looper time before it is left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Nothing is logged while the screen is still shown.
        assertEquals(Arrays.asList(), visits("spotify:artist:lamps:similar"));
        // The visit is logged as the screen goes away, with the second or so that it was shown.
        new Instrumentation().callActivityOnPause(activity);
        List<Long> visits = visits("spotify:artist:lamps:similar");
        assertEquals(1, visits.size());
        // The one logged duration must cover the one second that was idled, and stay under two
        // seconds.
        assertTrue(visits.get(0) >= 1000 && visits.get(0) < 2000);
    }

    /** The logged durations of the visits to a view. */
    private List<Long> visits(String viewUri) {
        // One row per logged visit to the view URI. The cursor is closed once it has been read.
        Cursor cursor = activity.getContentResolver().query(ActionLogger.EVENTS_URI, new String[] { "duration" },
                "view_uri = ?", new String[] { viewUri }, null);
        List<Long> durations = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            durations.add(cursor.getLong(0));
        }
        cursor.close();
        return durations;
    }

    @Test
    public void viewAllListsTheReleasesSortedAndFilteredByNameAndYear() throws Exception {
        start();
        tapEntry(list, "View all albums");
        Intent intent = AppHarness.openStarted(activity);
        // View all for albums opens the artist's ":albums" URI, under the artist's name as the
        // title.
        assertEquals("spotify:artist:lamps:albums", intent.getDataString());
        assertEquals("Lamps", activity.getNavigation().getTitle());

        final ListView releases = (ListView) activity.getNavigation().getFragment().getView().findViewById(R.id.list);
        // A count of 3 is the filter header plus the two albums; the single, the compilation and
        // the appearance are not listed.
        AppHarness.idleUntil(() -> releases.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("FilterHeaderView", "Tides / 10 tracks \u2022 2012", "Dawn / 9 tracks \u2022 2008"), entries(releases));

        releases.getChildAt(0).findViewById(R.id.button_sort).performClick();
        ListView sortOrders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing the third entry of the sort popup reorders the rows, so Dawn now comes before
        // Tides.
        sortOrders.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("FilterHeaderView", "Dawn / 9 tracks \u2022 2008", "Tides / 10 tracks \u2022 2012"), entries(releases));

        ((TextView) releases.getChildAt(0).findViewById(R.id.filter)).setText("TID");
        assertEquals(Arrays.asList("FilterHeaderView", "Tides / 10 tracks \u2022 2012"), entries(releases));

        tapEntry(releases, "Tides");
        assertEquals("spotify:album:tides", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aReleaseRowThatShowedACoverShowsThePlaceholderForAReleaseWithout() throws Exception {
        start();
        tapEntry(list, "View all albums");
        AppHarness.openStarted(activity);
        final ListView releases = (ListView) activity.getNavigation().getFragment().getView().findViewById(R.id.list);
        AppHarness.idleUntil(() -> releases.getAdapter().getCount() == 3);
        // Tides has a cover, 16 px wide; the list recycles its row for Dawn, which has none.
        View row = releases.getAdapter().getView(1, null, releases);
        final ImageView cover = (ImageView) row.findViewById(R.id.image);
        // Waits until the Tides cover has loaded at its 16 px width, before the row is reused.
        AppHarness.idleUntil(() -> cover.getDrawable().getIntrinsicWidth() == 16);
        // Passing the same row as convertView recycles it for Dawn, just as the list would. The
        // cover must fall back to the 64 px placeholder rather than keep Tides' bitmap.
        releases.getAdapter().getView(2, row, releases);
        assertEquals("Dawn", AppHarness.title(row));
        assertEquals(64, cover.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aConcertOpensTheArtistsConcerts() throws Exception {
        start();
        tapEntry(list, "Summer Night");
        // A concert tap opens the artist's concert list rather than the single concert.
        assertEquals("spotify:artist:lamps:concerts", AppHarness.openStarted(activity).getDataString());
        ListView concerts = (ListView) activity.getNavigation().getFragment().getView().findViewById(android.R.id.list);
        assertEquals(Arrays.asList("Summer Night / Pier \u2022 Malmo"), entries(concerts));
        // The month box shows the concert's month in capitals, taken from its localtime.
        assertEquals("JUN", ((TextView) concerts.getAdapter().getView(0, null, concerts).findViewById(R.id.month)).getText().toString());
    }

    @Test
    public void aTracksDotsOpenItsMenuFromTheTracksOwnRow() throws Exception {
        start();
        // Scrolls the top tracks on screen so that AppHarness.row can find their laid-out rows.
        list.setSelection(3);
        AppHarness.idle();
        // The core has no row of Night Bus's own, so its menu has nothing to show.
        AppHarness.row(list, "Night Bus").findViewById(R.id.quick_action_view).performClick();
        AppHarness.idle();
        assertNull(ShadowDialog.getLatestDialog());

        AppHarness.row(list, "Quiet Hours").findViewById(R.id.quick_action_view).performClick();
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The menu leaves out browse-artist, and browse-album opens the album that the track row
        // names.
        assertFalse(AppHarness.menu().contains(activity.getString(R.string.context_menu_browse_artist)));
        AppHarness.choose(activity.getString(R.string.context_menu_browse_album));
        assertEquals("spotify:album:tides", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
