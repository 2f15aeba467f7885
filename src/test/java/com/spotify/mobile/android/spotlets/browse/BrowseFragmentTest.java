/*
 * Tests the browse overview, which a @Before hook starts on the discover URI once the fixture is
 * written, waiting until the last section, the genres, has shown. The helpers walk the live view
 * tree: titles() collects visible title texts in depth-first order, find() locates one title view,
 * and cell() climbs from it to the view that takes taps. Taps are checked through the next started
 * intent, and playback through the last rows of the event log and the player state. follow() opens
 * the started intent as a new screen and waits until that screen shows titles.
 */
package com.spotify.mobile.android.spotlets.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The browse overview on the core's browse rows: its rows and genres, "view all", a genre's
 * playlists, the taps that open items, and the play buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BrowseFragmentTest extends AppHarness {
    /**
     * Already a whole JSON object, so it is written as it stands. Three new releases exist, but
     * the overview shows two of them. The morning playlist alone has track rows, and those feed
     * the play-button test.
     */
    private static final String DATA = "{\"session\": [{\"logged_in\": true, \"username\": \"listener\"}],"
            + "\"browse/featured-playlists\": ["
            + "{\"uri\": \"music:user:ann:playlist:morning\", \"name\": \"Morning Coffee\", \"is_available\": 1, \"followers\": 1200},"
            + "{\"uri\": \"music:user:bo:playlist:late\", \"name\": \"Late Night\", \"is_available\": 1, \"followers\": 1}],"
            + "\"browse/new_releases\": ["
            + "{\"uri\": \"music:album:fresh\", \"name\": \"Fresh Paint\", \"artist\": \"Lamps\", \"is_available\": 1},"
            + "{\"uri\": \"music:album:harbour\", \"name\": \"Harbour Lights\", \"artist\": \"Suns\", \"is_available\": 1},"
            + "{\"uri\": \"music:album:snow\", \"name\": \"First Snow\", \"artist\": \"Owls\", \"is_available\": 1}],"
            + "\"browse/trending_artists\": [{\"uri\": \"music:artist:lamps\", \"name\": \"Lamps\", \"is_available\": 1}],"
            + "\"browse/genres\": [{\"id\": \"jazz\", \"uri\": \"music:genre:jazz\", \"name\": \"Jazz\", \"color\": -16776961}],"
            + "\"browse/jazz\": ["
            + "{\"uri\": \"music:user:cy:playlist:blue\", \"name\": \"Blue Hours\", \"is_available\": 1, \"followers\": 30},"
            + "{\"uri\": \"music:user:cy:playlist:swing\", \"name\": \"Swing Time\", \"is_available\": 1, \"followers\": 5}],"
            + "\"playlist/music:user:ann:playlist:morning\": [{\"uri\": \"music:track:sunrise\"}, {\"uri\": \"music:track:toast\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void startBrowse() throws Exception {
        AppHarness.useData(folder.newFile("data.json"), DATA);
        activity = AppHarness.start(new Intent(Intent.ACTION_MAIN).setData(Uri.parse("spotify:internal:discover")));
        // Jazz is the last title to appear, so once it is seen every section has loaded.
        AppHarness.idleUntil(() -> titles(activity).contains("Jazz"));
    }

    /**
     * The shown texts of the screen's title views, in order.
     */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<String>();
        collect(activity.findViewById(android.R.id.list), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Both title ids count, so section headers and item cells alike are listed.
        if (view.getId() == R.id.title || view.getId() == R.id.title_text) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    private static View find(View view, String title) {
        // Only R.id.title is matched, and the first match found depth-first is returned; null
        // means no such title exists.
        if ((view.getId() == R.id.title) && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cell or header that shows the title and takes its taps.
     */
    private View cell(String title) {
        View view = find(activity.findViewById(android.R.id.list), title);
        // The title itself is not clickable, so this climbs to the first clickable ancestor. For
        // "NEW RELEASES" that is the header that opens view all.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The screen that the last started intent opens.
     */
    private MainActivity follow() throws Exception {
        MainActivity next = (MainActivity) AppHarness.open(shadowOf(activity).getNextStartedActivity());
        // Waits until the new screen shows at least one title, so its rows have loaded.
        AppHarness.idleUntil(() -> titles(next).size() > 0);
        return next;
    }

    private String[] lastRow(Uri uri, String... columns) {
        return AppHarness.lastRow(activity, uri, columns);
    }

    @Test
    public void showsEachRowAndTheGenres() {
        // Only two of the three new releases appear here, and First Snow is left for view all.
        assertEquals(Arrays.asList("FEATURED PLAYLISTS", "Morning Coffee", "Late Night",
                "NEW RELEASES", "Fresh Paint", "Harbour Lights",
                "TRENDING ARTISTS", "Lamps",
                "Jazz"), titles(activity));
    }

    @Test
    public void viewAllOnNewReleasesShowsThemAll() throws Exception {
        cell("NEW RELEASES").performClick();
        assertEquals(Arrays.asList("Fresh Paint", "Harbour Lights", "First Snow"), titles(follow()));
    }

    @Test
    public void aGenreShowsItsPlaylistsUnderTheCategoryHeader() throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        View genre = find(list, "Jazz");
        // Climbs to the list's direct child, so that the tap goes through the list's own item
        // click.
        while (genre.getParent() != list) {
            genre = (View) genre.getParent();
        }
        AppHarness.tap(list, genre);
        MainActivity category = follow();
        assertEquals("Jazz", category.getTitle().toString());
        // The header shows the first playlist, then the grid shows them all.
        assertEquals(Arrays.asList("Blue Hours", "Blue Hours", "Swing Time"), titles(category));
    }

    @Test
    public void tapsOpenTheItemsAndLogTheirEvents() {
        cell("Late Night").performClick();
        Intent playlist = shadowOf(activity).getNextStartedActivity();
        assertEquals("music:user:bo:playlist:late", playlist.getDataString());
        // Late Night is logged with index 1, its 0-based place within the featured row, and with
        // the "overview" context.
        assertEquals(Arrays.asList("PLAYLIST_CELL", "1", "music:user:bo:playlist:late", "overview"),
                Arrays.asList(lastRow(ActionLogger.EVENTS_URI, "sub_event", "index", "target_uri", "context")));
        cell("Harbour Lights").performClick();
        assertEquals("music:album:harbour", shadowOf(activity).getNextStartedActivity().getDataString());
        cell("Lamps").performClick();
        assertEquals("music:artist:lamps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePlayButtonPlaysThePlaylistAndThenPausesIt() throws Exception {
        View playButton = cell("Morning Coffee").findViewById(R.id.play_button);
        playButton.performClick();
        // The play intent reaches the player only once it is delivered. The track played is the
        // first one in the playlist's row.
        AppHarness.deliverStartedIntents();
        assertEquals(Arrays.asList("playlist/music:user:ann:playlist:morning", "music:track:sunrise", "0"),
                Arrays.asList(lastRow(PlayerStateContract.CONTENT_URI, "context_uri", "track_uri", "paused")));
        assertEquals(Arrays.asList("PLAY_BUTTON", "play"), Arrays.asList(lastRow(ActionLogger.EVENTS_URI, "sub_event", "action")));

        // Once the screen knows that the playlist plays, the button pauses it.
        BrowseFragment browse = (BrowseFragment) activity.getNavigation().getFragment();
        // The second click must come after the fragment has seen the playlist playing, or it would
        // play again rather than pause.
        AppHarness.idleUntil(() -> browse.playerState.isPlaying());
        cell("Morning Coffee").findViewById(R.id.play_button).performClick();
        AppHarness.deliverStartedIntents();
        assertEquals("1", lastRow(PlayerStateContract.CONTENT_URI, "paused")[0]);
    }
}
