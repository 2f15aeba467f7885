/*
 * Tests that feed the home screen JSON rows keyed by section path, start MainActivity, and then
 * check several things: the list of section headers and items, taps, a track's context menu and
 * the loading of album covers. start writes the data, takes the HomeFragment's ListView and idles
 * until a given row appears, so each test names the row that marks the list as complete. In the
 * harness's row list, section headers appear as text that starts with "# ". FRIENDS adds the
 * friend sections to ALBUMS; the regional sections show only with ALBUMS alone.
 */
package com.spotify.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;
import com.spotify.mobile.android.provider.CollectionContract;
import com.spotify.mobile.android.provider.PlayerStateContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The start page on the core's home rows: its sections, the regional fall-back, and what a tap or
 * a track's menu does. The screen is tall enough to lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeFragmentTest extends AppHarness {
    /**
     * Rows for sections that both data sets share. Gone Album and Bo are unavailable, for the
     * toast checks; the region rows show only when the friend rows are absent.
     */
    private static final String ALBUMS = "\"home/recommended_albums\": ["
            + "{\"uri\": \"music:album:harbour\", \"name\": \"Harbour Lights\", \"is_available\": 1},"
            + "{\"uri\": \"music:album:gone\", \"name\": \"Gone Album\", \"is_available\": 0}],"
            + "\"albums/tag:new\": [{\"uri\": \"music:album:fresh\", \"name\": \"Fresh Paint\", \"is_available\": 1}],"
            + "\"home/recommended_friends\": [{\"username\": \"bo\", \"uri\": \"music:user:bo\", \"name\": \"Bo\", \"is_available\": 0}],"
            + "\"home/region_playlists\": [{\"uri\": \"music:user:dj:playlist:local\", \"name\": \"Local Hits\", \"is_available\": 1, \"is_loaded\": 1}],"
            + "\"home/region_tracks\": [{\"uri\": \"music:track:street\", \"name\": \"Street Song\", \"popularity\": 10}]";
    /**
     * Adds the friend sections. The tracks carry popularity 40 and 80, and the list shows Bright
     * Day (80) above Quiet Hours (40).
     */
    private static final String FRIENDS = ALBUMS + ","
            + "\"home/friends_playlists\": [{\"uri\": \"music:user:ann:playlist:road\", \"name\": \"Road Trip\", \"owner\": \"ann\", \"is_available\": 1, \"is_loaded\": 1}],"
            + "\"home/friends_tracks\": ["
            + "{\"uri\": \"music:track:quiet\", \"name\": \"Quiet Hours\", \"artist\": \"Lamps\", \"popularity\": 40},"
            + "{\"uri\": \"music:track:bright\", \"name\": \"Bright Day\", \"artist\": \"Suns\", \"popularity\": 80}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private ListView list;

    private void start(String data, final String lastRow) throws Exception {
        AppHarness.useData(folder.newFile("data.json"), "{" + data + "}");
        activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        // The list is taken at once, before its rows load, and idleUntil keeps polling that same
        // ListView.
        list = ((HomeFragment) activity.getNavigation().getFragment()).getListView();
        AppHarness.idleUntil(() -> AppHarness.rows(list).contains(lastRow));
    }

    @Test
    public void listsEachSectionsItems() throws Exception {
        // Fresh Paint is the last row when friend rows exist; Street Song is the last without
        // them, as the two expected lists show.
        start(FRIENDS, "Fresh Paint");
        assertEquals(Arrays.asList("# Recommended albums", "Harbour Lights", "Gone Album",
                "# Friends' playlists", "Road Trip",
                "# Friends' top tracks", "Bright Day", "Quiet Hours",
                "# People to follow", "Bo",
                "# New albums", "Fresh Paint"), AppHarness.rows(list));
    }

    @Test
    public void withoutFriendsRowsTheRegionsListsShow() throws Exception {
        start(ALBUMS, "Street Song");
        assertEquals(Arrays.asList("# Recommended albums", "Harbour Lights", "Gone Album",
                "# People to follow", "Bo",
                "# New albums", "Fresh Paint",
                "# Popular playlists", "Local Hits",
                "# Popular tracks", "Street Song"), AppHarness.rows(list));
    }

    @Test
    public void tappingATrackPlaysItInItsList() throws Exception {
        start(FRIENDS, "Fresh Paint");
        AppHarness.tap(list, "Bright Day");
        // The tap's effect reaches the player-state row only once the started intents are
        // delivered.
        AppHarness.deliverStartedIntents();
        // The context is the section's path in the data, and paused 0 means the track is playing.
        assertEquals(Arrays.asList("home/friends_tracks", "music:track:bright", "0"),
                Arrays.asList(AppHarness.lastRow(activity, PlayerStateContract.CONTENT_URI, "context_uri", "track_uri", "paused")));
    }

    @Test
    public void tapsOpenAvailableItemsAndToastTheOthers() throws Exception {
        start(FRIENDS, "Fresh Paint");
        // Child 0 is the section header and child 1 is the horizontal strip of albums.
        HorizontalListView albums = (HorizontalListView) list.getChildAt(1);
        // Position 1 is Gone Album, which is unavailable, so only a toast shows; ids are passed as
        // position plus one.
        albums.performItemClick(albums.getChildAt(1), 1, 2);
        assertEquals(activity.getString(R.string.toast_unavailable_album), ShadowToast.getTextOfLatestToast());
        albums.performItemClick(albums.getChildAt(0), 0, 1);
        // The available album opens an activity whose intent data is the album's URI.
        assertEquals("music:album:harbour", shadowOf(activity).getNextStartedActivity().getDataString());

        AppHarness.tap(list, "Road Trip");
        assertEquals("music:user:ann:playlist:road", shadowOf(activity).getNextStartedActivity().getDataString());
        AppHarness.tap(list, "Bo");
        assertEquals(activity.getString(R.string.toast_unavailable_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTracksMenuAddsItToTheCollection() throws Exception {
        start(FRIENDS, "Fresh Paint");
        // Opens the context menu that the list builds for the track's row; choose then picks an
        // item by its label.
        list.showContextMenuForChild(AppHarness.row(list, "Quiet Hours"));
        AppHarness.choose(activity.getString(R.string.context_menu_add_to_collection));
        assertEquals(Arrays.asList("music:track:quiet", "Quiet Hours"),
                Arrays.asList(AppHarness.lastRow(activity, Uri.withAppendedPath(CollectionContract.CONTENT_URI, "tracks"), "uri", "name")));
    }

    @Test
    public void anAlbumsCoverIsTheImageThatTheCoreHolds() throws Exception {
        // A 30 by 20 PNG under image/ in the temporary folder, the folder that also holds
        // data.json; the album row names it by that path.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(folder.newFolder("image"), "harbour.png"));
        // Adds the image field to Harbour Lights' row only. The last row is Street Song because
        // ALBUMS has no friend rows.
        start(ALBUMS.replace("\"Harbour Lights\",", "\"Harbour Lights\", \"image\": \"image/harbour.png\","), "Street Song");
        HorizontalListView albums = (HorizontalListView) list.getChildAt(1);
        final ImageView cover = (ImageView) albums.getChildAt(0).findViewById(R.id.image);
        // The cover loads later, so this waits until the bitmap has the source width of 30; the
        // 64-pixel placeholder keeps the wait going.
        AppHarness.idleUntil(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 30);
        Bitmap image = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(30, 20), Arrays.asList(image.getWidth(), image.getHeight()));
        // An album without an image shows the placeholder.
        ImageView none = (ImageView) albums.getChildAt(1).findViewById(R.id.image);
        // The placeholder bitmap is 64 pixels wide, which tells it apart from the 30-pixel cover.
        assertEquals(64, ((BitmapDrawable) none.getDrawable()).getBitmap().getWidth());
    }
}
