/*
 * Runs the app under Robolectric with a core read from a JSON data file in a temporary folder. It
 * then drives the app through the ContentResolver, a CursorLoader, the service's metadata and
 * session binders, and its started intents. Each test starts from the same data, and rows are
 * compared as strings whose columns are joined by "|" in projection order. Loads on other threads
 * are awaited with AppHarness.idleUntil and a size condition, and loaders are reset after each
 * test.
 */
package com.spotify.mobile.android.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.spotify.mobile.android.service.IMetadata;
import com.spotify.mobile.android.service.MetadataStub;
import com.spotify.mobile.android.service.SessionInterface;
import com.spotify.mobile.android.service.SessionStub;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.ui.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The data path: a loader on the provider, the service's binder and the core behind it, started
 * with a data file of a few rows under two paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyProviderTest extends AppHarness {
    /**
     * Two playlists; three tracks whose popularity, time_added and name orders all differ; and a
     * session row with stored credentials.
     */
    private static final String DATA = "{"
            + "\"playlists\": [{\"_id\": 1, \"name\": \"Morning\", \"offline\": true},"
            + " {\"_id\": 2, \"name\": \"Evening\", \"offline\": false}],"
            + "\"tracks\": [{\"name\": \"b\", \"uri\": \"t:b\", \"popularity\": 10, \"time_added\": 3},"
            + " {\"name\": \"a\", \"uri\": \"t:a\", \"popularity\": 30, \"time_added\": 1},"
            + " {\"name\": \"C\", \"uri\": \"t:c\", \"popularity\": 20, \"time_added\": 2}],"
            + "\"session\": [{\"username\": \"bob\", \"stored_credentials\": 1}]}";

    /**
     * A new folder per test holds the data file and any served images.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application application;
    private ContentResolver resolver;
    private ServiceController<SpotifyService> service;
    /**
     * Kept so that each loader a test starts is reset after it.
     */
    private final List<CursorLoader> loaders = new ArrayList<CursorLoader>();

    @Before
    public void startApp() throws Exception {
        // The data file is set before the start, so the core reads it.
        AppHarness.useData(folder.newFile("data.json"), DATA);
        application = RuntimeEnvironment.getApplication();
        resolver = application.getContentResolver();
        AppHarness.start(new Intent(Intent.ACTION_MAIN));
        service = AppHarness.service();
    }

    @After
    public void resetLoaders() {
        for (CursorLoader loader : loaders) {
            // Reset stops each loader, so it does not go on hearing changes after the test.
            loader.reset();
        }
    }

    @Test
    public void loaderGetsTheRowsOfItsPathWithTheProjection() throws Exception {
        List<List<String>> loads = load(uri("playlists"));
        // The load runs on another thread; this waits until its first result arrives.
        AppHarness.idleUntil(size(loads, 1));
        // Rows follow the projection name, _id, offline, and the offline booleans read as 1 and 0.
        assertEquals(Arrays.asList("Morning|1|1", "Evening|2|0"), loads.get(0));
    }

    @Test
    public void insertShowsInTheNextQueryAndReloadsTheLoader() throws Exception {
        List<List<String>> loads = load(uri("playlists"));
        AppHarness.idleUntil(size(loads, 1));

        ContentValues values = new ContentValues();
        values.put("name", "Night");
        // The new row gets _id 3, one past the highest, and no offline value.
        resolver.insert(uri("playlists"), values);

        // The insert notifies the URI, so the loader delivers a second result.
        AppHarness.idleUntil(size(loads, 2));
        // The missing offline value comes out as "null" because rows appends a null string.
        assertEquals(Arrays.asList("Morning|1|1", "Evening|2|0", "Night|3|null"), loads.get(1));
    }

    @Test
    public void pathWithNoRowsGivesAnEmptyCursor() {
        // A path absent from the data still gives a cursor, with no rows.
        Cursor cursor = resolver.query(uri("albums"), new String[] { "_id" }, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void imageInTheDataFolderComesBackThroughOpenFile() throws Exception {
        byte[] image = new byte[1000];
        for (int i = 0; i < image.length; i++) {
            // The cast wraps above 127, so the values repeat every 256 bytes over the 1000.
            image[i] = (byte) i;
        }
        // The image goes beside the data file, in the folder the provider serves files from.
        Files.write(new File(folder.getRoot(), "cover.png").toPath(), image);

        try (InputStream in = resolver.openInputStream(uri("cover.png"))) {
            assertArrayEquals(image, in.readAllBytes());
        }
        try {
            // A missing file fails with FileNotFoundException rather than giving an empty stream.
            resolver.openInputStream(uri("missing.png"));
            fail("a missing image opened");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void selectionAndQueryParametersFilterAndLimitTheRows() {
        // A ? in the selection takes its value from the arguments.
        assertEquals(Arrays.asList("a"), names("tracks", "name=?", new String[] { "a" }, null));
        // limit can sit inside the selection next to a column test.
        assertEquals(Arrays.asList("a"), names("tracks", "popularity=30 AND limit=5", null, null));
        // LIMIT in capitals also works and keeps the first two rows in data order.
        assertEquals(Arrays.asList("b", "a"), names("tracks", "LIMIT=2", null, null));
        // Of the three names, only "C" passes filter=c.
        assertEquals(Arrays.asList("C"), names("tracks", "filter=c", null, null));
        // filter can also come as a URI query parameter; "B" finds "b", so the match ignores case.
        assertEquals(Arrays.asList("b"), names("tracks?filter=B", null, null, null));
    }

    @Test
    public void sortOrdersPutHighNumbersFirstAndTextFromAToZ() {
        // A bare numeric column sorts high first: 30, 20, 10. A limit larger than the row count
        // keeps all the rows.
        assertEquals(Arrays.asList("a", "C", "b"), names("tracks", "LIMIT=5", null, "popularity"));
        // time_added values 3, 2, 1 give b, C, a.
        assertEquals(Arrays.asList("b", "C", "a"), names("tracks", null, null, "time_added"));
        // Text sorts from A to Z without regard to case; a case-sensitive order would put "C"
        // first.
        assertEquals(Arrays.asList("a", "b", "C"), names("tracks", null, null, "name"));
        // ASC reverses the numeric default: 10, 20, 30.
        assertEquals(Arrays.asList("b", "C", "a"), names("tracks", null, null, "popularity ASC"));
    }

    @Test
    public void bridgePagesAResultByOffsetAndCount() throws Exception {
        Intent bind = new Intent(SpotifyService.ACTION_METADATA).setClass(application, SpotifyService.class);
        // onBind is called directly on the controlled service rather than through a bind on the
        // application.
        IMetadata metadata = MetadataStub.asInterface(service.get().onBind(bind));
        // The popularity sort orders the result as a, C, b.
        String result = metadata.acquirePath("tracks", null, new String[] { "popularity" });
        assertEquals(3, metadata.numberOfRows(result));
        // Offset 1 skips a, and a count of 5 that runs past the end stops at the last row.
        assertEquals("[[\"C\"],[\"b\"]]", metadata.query(result, new String[] { "name" }, 1, 5));
        // Offset 0 with count 1 gives the first row alone.
        assertEquals("[[\"a\"]]", metadata.query(result, new String[] { "name" }, 0, 1));
    }

    @Test
    public void updateAndDeleteChangeTheRows() {
        ContentValues values = new ContentValues();
        values.put("name", "Noon");
        // The selection picks the row with _id 2.
        resolver.update(uri("playlists"), values, "_id=?", new String[] { "2" });
        assertEquals(Arrays.asList("Morning", "Noon"), names("playlists", null, null, null));

        // An id appended to the path deletes that row alone.
        resolver.delete(uri("playlists/1"), null, null);
        assertEquals(Arrays.asList("Noon"), names("playlists", null, null, null));
        // The bare path with no selection deletes every row.
        resolver.delete(uri("playlists"), null, null);
        assertEquals(0, names("playlists", null, null, null).size());
    }

    @Test
    public void playerIntentsShowInThePlayerStateRow() {
        String[] state = { "context_uri", "track_uri", "index", "paused" };
        // Index 1 of the tracks in data order, b, a, C, is t:a.
        application.startService(SpotifyService.createPlayIntent(application, "tracks", 1, false));
        // Started intents wait until they are delivered here.
        AppHarness.deliverStartedIntents();
        assertEquals(Arrays.asList("tracks|t:a|1|0"), query("player_state", state, null, null, null));

        application.startService(SpotifyService.createQueueTrackIntent(application, "t:q"));
        AppHarness.deliverStartedIntents();
        // The queued track shows under the queue path.
        assertEquals(Arrays.asList("t:q"), query("player_state/queue", new String[] { "uri" }, null, null, null));
        application.startService(SpotifyService.createIntent(application, SpotifyService.ACTION_PLAY_NEXT));
        application.startService(SpotifyService.createIntent(application, SpotifyService.ACTION_PLAY_NEXT));
        // The queued track takes one of the two next steps, so the context index moves only from 1
        // to 2, and the toggle pauses.
        application.startService(SpotifyService.createIntent(application, SpotifyService.ACTION_TOGGLE_PAUSED));
        AppHarness.deliverStartedIntents();
        assertEquals(Arrays.asList("tracks|t:c|2|1"), query("player_state", state, null, null, null));
        // Playing the queued track removed it from the queue.
        assertEquals(0, query("player_state/queue", new String[] { "uri" }, null, null, null).size());
    }

    @Test
    public void sessionBinderLogsInAndTheSessionRowShowsIt() throws Exception {
        final List<SessionInterface> session = new ArrayList<SessionInterface>();
        // The connection keeps the session interface for the calls below.
        application.bindService(new Intent(SpotifyService.ACTION_SESSION).setClass(application, SpotifyService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        session.add(SessionStub.asInterface(binder));
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        String[] row = { "logged_in", "username" };
        // The app's start logged in with the stored credentials, through the login flow.
        assertEquals(Arrays.asList("1|bob"), query("session", row, null, null, null));
        // The login takes effect at once: the next query shows the new user.
        session.get(0).login("alice", "secret");
        assertEquals(Arrays.asList("1|alice"), query("session", row, null, null, null));
    }

    @Test
    public void destroyedServiceTellsTheProviderToLetGo() {
        // The first query makes the provider bind, and draining the started list leaves only later
        // binds to find.
        query("playlists", new String[] { "_id" }, null, null, null);
        startedActions();
        service.destroy();
        // Having let go, the provider binds anew on its next call, and Robolectric lists the bind
        // among the started intents. Its unbound list can't tell: it takes a connection off when it
        // is bound again, as a load on another thread may do at any time.
        query("playlists", new String[] { "_id" }, null, null, null);
        assertTrue(startedActions().contains(SpotifyService.ACTION_METADATA));
    }

    private List<String> startedActions() {
        List<String> actions = new ArrayList<String>();
        Intent intent;
        // Each call takes one intent off the list, so the loop empties it.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static Uri uri(String path) {
        // Provider URIs are the base URI, a slash and the path.
        return Uri.parse(SpotifyProvider.BASE_URI + "/" + path);
    }

    private List<String> names(String path, String selection, String[] args, String sortOrder) {
        return query(path, new String[] { "name" }, selection, args, sortOrder);
    }

    private List<String> query(String path, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = resolver.query(uri(path), projection, selection, args, sortOrder);
        try {
            return rows(cursor);
        } finally {
            cursor.close();
        }
    }

    private List<List<String>> load(Uri uri) {
        final List<List<String>> loads = new ArrayList<List<String>>();
        // Every load uses the projection name, _id, offline, with no selection or sort.
        CursorLoader loader = new CursorLoader(application, uri, new String[] { "name", "_id", "offline" }, null, null, null);
        loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(Loader<Cursor> loader, Cursor data) {
                // The rows are copied out at once, since a later result may close this cursor.
                loads.add(rows(data));
            }
        });
        loader.startLoading();
        loaders.add(loader);
        // The list grows by one entry per delivered result.
        return loads;
    }

    private static Callable<Boolean> size(final List<?> list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least, not exactly, so an extra result does not stall the wait.
                return list.size() >= size;
            }
        };
    }

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<String>();
        // A fresh cursor sits before the first row, so moveToNext reaches every row; the cursor is
        // left past its end.
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // The first column has no separator before it, and a null value is appended as
                // "null".
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
