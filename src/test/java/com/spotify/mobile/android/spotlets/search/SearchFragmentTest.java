/*
 * Drives the search screen end to end under Robolectric. Each test writes the core's rows from
 * DATA through AppHarness.useData, starts the app on the search intent, and types or submits
 * queries into the action bar's EditText. It then reads back the list rows, the long-press menu,
 * the started intents or content provider rows. start() must run before the list helpers, since it
 * sets list. The h2000dp screen is tall enough for the list to lay out every row as a child, which
 * rows() and getChildAt rely on. AppHarness's @After stopApp destroys the activities and renames
 * the data file after each test.
 */
package com.spotify.mobile.android.spotlets.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.CollectionContract;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.spotlets.common.view.SquareCell;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.ui.view.SectionHeaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen on the core's search rows: the results of a query, the recent searches, and
 * what a tap, a long press or a card's play button does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchFragmentTest extends AppHarness {
    /**
     * One JSON object of rows per core path. The tests' expectations follow from these names: for
     * "lights", Lamps and Dusk are left out. Only the harbour album has a release row, and the
     * road playlist's row gives the play button a track.
     */
    private static final String DATA = "{\"session\": [{\"username\": \"listener\", \"logged_in\": true}],"
            + "\"search/artists\": [{\"uri\": \"music:artist:lamps\", \"name\": \"Lamps\"},"
            + "{\"uri\": \"music:artist:north\", \"name\": \"Northern Lights\"}],"
            + "\"search/albums\": ["
            + "{\"uri\": \"music:album:harbour\", \"name\": \"Harbour Lights\", \"artist\": \"Lamps\", \"artist_uri\": \"music:artist:lamps\"},"
            + "{\"uri\": \"music:album:paint\", \"name\": \"Fresh Lights\", \"artist\": \"Suns\", \"artist_uri\": \"music:artist:suns\"},"
            + "{\"uri\": \"music:album:dusk\", \"name\": \"Dusk\", \"artist\": \"Suns\", \"artist_uri\": \"music:artist:suns\"}],"
            + "\"search/playlists\": [{\"uri\": \"music:user:ann:playlist:road\", \"name\": \"Road Lights\", \"owner\": \"ann\", \"followers\": 3}],"
            + "\"release/music:album:harbour\": [{\"uri\": \"music:album:harbour\", \"is_radio_available\": 1,"
            + " \"is_queueable\": 1, \"is_artist_browsable\": 1, \"is_in_collection\": 0}],"
            + "\"playlist/music:user:ann:playlist:road\": [{\"uri\": \"music:track:wheels\"}]}";

    /**
     * Gives each test a fresh folder for the data file, so runs never share it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both are set by start(); list stays null after open() alone.
     */
    private MainActivity activity;
    private ListView list;

    /**
     * Casting the navigation's fragment to SearchFragment fails when no search screen is shown,
     * which is why the flag-off test calls open() instead.
     */
    private void start() throws Exception {
        open();
        list = ((SearchFragment) activity.getNavigation().getFragment()).getListView();
    }

    /**
     * The data file is named before the app starts so that this start reads DATA.
     */
    private void open() throws Exception {
        AppHarness.useData(new File(folder.getRoot(), "data.json"), DATA);
        activity = AppHarness.start(new Intent(Intent.ACTION_VIEW, Uri.parse("spotify:internal:search")));
    }

    /**
     * Only direct children of the action bar are searched; with no EditText among them the test
     * fails.
     */
    private EditText field() {
        ViewGroup actionBar = activity.getActionBarCompat();
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            if (actionBar.getChildAt(i) instanceof EditText) {
                return (EditText) actionBar.getChildAt(i);
            }
        }
        throw new AssertionError("no search field");
    }

    /**
     * setText fires the field's watchers, and idle runs what they post on the main thread; results
     * computed on other threads still need idleUntil.
     */
    private void type(String query) throws Exception {
        field().setText(query);
        AppHarness.idle();
    }

    /**
     * What the list shows, a line a row (a card row's cards each a line); headers start with "# ".
     */
    private List<String> rows() {
        // Rows take three shapes: a plain TextView row gives its own text; a row with no title
        // view anywhere is a card row, one line per card; any other row gives its title, prefixed
        // for headers.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else if (row.findViewById(R.id.title) == null) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    rows.add(text(((ViewGroup) row).getChildAt(j), R.id.title));
                }
            } else {
                rows.add((row instanceof SectionHeaderView ? "# " : "") + text(row, R.id.title));
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void typingAQueryListsTheMatchingResults() throws Exception {
        start();
        type("lights");
        // Waits for Road Lights, the last expected row, because results arrive from other threads.
        AppHarness.idleUntil(() -> rows().contains("Road Lights"));
        // For "lights" this gives one of the two artists and two of the three albums.
        assertEquals(Arrays.asList("# Artists", "Northern Lights", "# Albums", "Harbour Lights", "Fresh Lights",
                "# Playlists", "Road Lights"), rows());
    }

    /**
     * Searches for the query and long-presses the result, whose menu opens once its metadata has
     * loaded.
     */
    private void longPress(String query, String title) throws Exception {
        // The list must hold the title before row() can find it.
        start();
        type(query);
        AppHarness.idleUntil(() -> rows().contains(title));
        AppHarness.row(list, title).performLongClick();
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void anAlbumsMenuLoadsItsMetadataAndAddsItToTheCollection() throws Exception {
        // Unlike Dusk, harbour has a release row, and its menu adds Save to collection, Go to
        // artist, Start radio and Add to playlist.
        longPress("harbour", "Harbour Lights");
        assertEquals(Arrays.asList("Save to collection", "Go to artist", "Add album as playlist", "Start radio",
                "Add to playlist", "Share"), AppHarness.menu());
        AppHarness.choose("Save to collection");
        // The last row of the collection's albums is the album that the menu item just saved.
        assertEquals(Arrays.asList("music:album:harbour", "Harbour Lights"), Arrays.asList(
                AppHarness.lastRow(activity, Uri.withAppendedPath(CollectionContract.CONTENT_URI, "albums"), "uri", "name")));
    }

    private void submit(String query) throws Exception {
        type(query);
        // The done action marks the text as a submitted search, which is what fills the recent
        // searches.
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void submittedQueriesAreTheRecentSearchesUntilCleared() throws Exception {
        start();
        // With no searches submitted yet, the list is empty.
        assertEquals(0, list.getCount());
        // Submitted in the order lamps, dusk, lamps, road, the recents read newest first: road,
        // lamps, dusk, with the repeated lamps kept once at its latest place.
        for (String query : new String[] {"lamps", "dusk", "lamps", "road"}) {
            submit(query);
        }
        // An empty field switches the list back from results to recent searches.
        type("");
        List<String> recents = Arrays.asList("# Recent searches", "road", "lamps", "dusk", "Clear recent searches");
        assertEquals(recents, rows());

        // They are kept between runs.
        stopApp();
        // start() names the same data file again, since stopApp took its name away.
        start();
        assertEquals(recents, rows());

        // Child 2 is "lamps" (header 0, road 1); tapping it runs that search and fills the field.
        AppHarness.tap(list, list.getChildAt(2));
        AppHarness.idleUntil(() -> rows().contains("Lamps"));
        assertEquals("lamps", field().getText().toString());
        type("");
        // Child 4 is the "Clear recent searches" row, and after it the list has no rows at all.
        AppHarness.tap(list, list.getChildAt(4));
        AppHarness.idle();
        assertEquals(0, list.getCount());
    }

    @Test
    public void recentSearchesKeepTheLastTen() throws Exception {
        start();
        // Eleven submits, one more than the list keeps.
        for (int i = 1; i <= 11; i++) {
            submit("query " + i);
        }
        type("");
        // 12 rows: the header, ten searches and the clear row.
        assertEquals(12, list.getAdapter().getCount());
        // Child 1 is the newest and child 10 the oldest kept; "query 1" has been dropped.
        assertEquals("query 11", text(list.getChildAt(1), R.id.text));
        assertEquals("query 2", text(list.getChildAt(10), R.id.text));
    }

    @Test
    public void tapsOpenResultsAndACardsButtonPlaysItsPlaylist() throws Exception {
        start();
        type("lights");
        AppHarness.idleUntil(() -> rows().contains("Road Lights"));
        AppHarness.tap(list, "Northern Lights");
        // getNextStartedActivity takes the intent off the queue, so each assertion sees only its
        // own tap's intent.
        assertEquals("music:artist:north", shadowOf(activity).getNextStartedActivity().getDataString());
        AppHarness.tap(list, "Harbour Lights");
        assertEquals("music:album:harbour", shadowOf(activity).getNextStartedActivity().getDataString());

        // The playlist is shown as a card inside a row, and child 0 is its cell.
        SquareCell card = (SquareCell) ((ViewGroup) AppHarness.row(list, "Road Lights")).getChildAt(0);
        card.performClick();
        assertEquals("music:user:ann:playlist:road", shadowOf(activity).getNextStartedActivity().getDataString());
        TextView play = (TextView) card.findViewById(R.id.play_button);
        assertEquals("Play", play.getText().toString());
        play.performClick();
        // The play button starts the service with an intent; only after delivery does the player
        // state take the playlist's core path as its context.
        AppHarness.deliverStartedIntents();
        assertEquals("playlist/music:user:ann:playlist:road",
                AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri")[0]);
        // The button turns to Pause once the new player state reaches the card.
        AppHarness.idleUntil(() -> "Pause".equals(play.getText().toString()));
    }

    @Test
    public void anAlbumWithoutMetadataGetsTheMenuItemsThatNeedNone() throws Exception {
        // Dusk has no release row in DATA.
        longPress("dusk", "Dusk");
        assertEquals(Arrays.asList("Add album as playlist", "Share"), AppHarness.menu());
    }

    @Test
    public void withTheSearchFlagOffTheAppHasNoSearchScreen() throws Exception {
        // The override is cleared in finally so later tests see the default flag even when an
        // assertion fails.
        FeatureToggles.setOverride(FeatureToggles.SEARCH, false);
        try {
            open();
            // open() rather than start(), since there is no search list to read.
            assertNull(activity.getNavigation().getFragment());
        } finally {
            FeatureToggles.clearOverride(FeatureToggles.SEARCH);
        }
    }
}
