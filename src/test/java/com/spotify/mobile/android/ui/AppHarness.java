/*
 * Runs the whole app under Robolectric for tests. useData writes the core's JSON and points the
 * orbit.data system property at it. open wires the service's binders, builds the Launcher and
 * follows each finishing activity to the one it started. start also logs in through the login flow
 * when the core has no user. The static service, the list of started controllers and the saved
 * property value are shared by every call in a test, and stopApp resets them after each test of a
 * subclass. The other helpers pump the main looper and read views, dialogs and content providers
 * the way the tests need.
 */
package com.spotify.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.view.SectionHeaderView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would under Robolectric: the Launcher with the given intent, then the
 * activity that it hands the launch to. Tests that start the app extend it, so that the app is
 * stopped after each test.
 */
public abstract class AppHarness {
    /**
     * Replaced by each startService, so it always holds the last start's service.
     */
    private static ServiceController<SpotifyService> service;
    /**
     * Every controller built through build, in order: stopApp destroys them and recreate finds an
     * activity among them.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * True once useData has named a file since the last stopApp.
     */
    private static boolean dataNamed;
    /**
     * The property's value from before the first useData in that span; a second useData leaves it
     * alone. Example: with the property unset, useData(a) then useData(b) keeps null, so stopApp
     * clears the property.
     */
    private static String previousData;

    /**
     * Writes the core's rows, a JSON object of rows per core path, to the file, and names it as
     * the data file of the next start. stopApp names the previous data file again.
     */
    public static void useData(File file, String json) throws IOException {
        // An existing file is overwritten.
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // setProperty returns the former value, or null when the property was unset.
        String previous = System.setProperty("orbit.data", file.getPath());
        if (!dataNamed) {
            previousData = previous;
            dataNamed = true;
        }
    }

    /**
     * Starts the app for a logged-in user: while the core has none, the login flow comes first,
     * and the harness logs in on its login form as a user would.
     */
    public static MainActivity start(Intent intent) {
        // The Launcher's hand-overs end at MainActivity, or at the FlowActivity login flow when
        // the core has no logged-in user.
        Activity activity = open(intent);
        if (activity instanceof FlowActivity) {
            // The primary button is pressed once before the fields are filled and once after.
            activity.findViewById(R.id.button_primary).performClick();
            ((TextView) activity.findViewById(R.id.username)).setText("listener");
            ((TextView) activity.findViewById(R.id.password)).setText("secret");
            activity.findViewById(R.id.button_primary).performClick();
            idle();
            // The login flow finishes and hands over, so its next activity is followed like the
            // Launcher's.
            activity = follow(activity);
        }
        // The message names whatever activity was left, to show where the start stopped.
        assertTrue("the app shows " + activity, activity instanceof MainActivity);
        return (MainActivity) activity;
    }

    /**
     * Starts the app from the Launcher and follows the activities that each hands over to, until
     * one stays: MainActivity, or the login flow while no user is logged in.
     */
    public static Activity open(Intent intent) {
        // Robolectric's file systems have no free space unless told; this one has 4 GiB.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // The binds must be registered before the Launcher is built, since setup() runs an
        // activity's create, start and resume at once.
        startService();
        return follow(build(Launcher.class, intent));
    }

    private static Activity build(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that stopApp can destroy it after the test.
        started.add(controller);
        return controller.get();
    }

    /**
     * Destroys the activities that the test started, as Android does when the app goes away.
     * Their loaders are reset with them, so a load still on its way reaches no screen of the next
     * test. The data file that was named before the test's is named again.
     */
    @After
    public final void stopApp() {
        for (ActivityController<? extends Activity> controller : started) {
            // Activities already destroyed, such as those that handed over and finished, are
            // skipped.
            if (!controller.get().isDestroyed()) {
                // Runs the lifecycle back down in Android's order: pause, stop, destroy.
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        // The property is only touched when useData named a file.
        if (dataNamed) {
            if (previousData == null) {
                System.clearProperty("orbit.data");
            } else {
                System.setProperty("orbit.data", previousData);
            }
            dataNamed = false;
        }
    }

    private static Activity follow(Activity activity) {
        // An activity that finished during setup is taken to have handed over; the loop builds the
        // activity its next started intent names, with that intent, until one stays.
        while (activity.isFinishing()) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A finishing activity that started nothing fails the test.
            assertNotNull(activity + " started nothing", next);
            try {
                activity = build(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Runs the work posted during setup, which may finish the new activity too.
            idle();
        }
        return activity;
    }

    /**
     * Recreates the activity from the state that it saves, as Android does after a rotation.
     */
    public static MainActivity recreate(MainActivity activity) {
        // Only activities built by this class are found, compared by identity.
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                // recreate() saves the old instance's state, destroys it and builds a new instance
                // from that state; the new one is returned.
                return (MainActivity) controller.recreate().get();
            }
        }
        throw new AssertionError(activity + " was not started here");
    }

    public static void idle() {
        // Runs the tasks already posted to the main looper; it never waits for other threads.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Android's part for the service, which Robolectric leaves out: creates it for the binds, and
     * hands bindService its binder for each bind action. The service runs in a process of its own,
     * so the UI process gets its binders as proxies: remote() keeps them from being found as local
     * objects, and every call goes through the parcels.
     */
    private static void startService() {
        Application application = RuntimeEnvironment.getApplication();
        // The service is created, not started; started intents reach it only through
        // deliverStartedIntents.
        service = Robolectric.buildService(SpotifyService.class).create();
        // bindService then calls onServiceConnected at once, without a looper pass.
        shadowOf(application).setBindServiceCallsOnServiceConnectedDirectly(true);
        // Each bind action gets the binder that onBind returns for an intent carrying that action,
        // wrapped by remote().
        for (String action : new String[] { SpotifyService.ACTION_METADATA, SpotifyService.ACTION_SESSION }) {
            Intent bind = new Intent(action).setClass(application, SpotifyService.class);
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    remote(service.get().onBind(bind)));
        }
    }

    /**
     * The service that the last start created.
     */
    public static ServiceController<SpotifyService> service() {
        return service;
    }

    /**
     * Hands the service the intents that the app started it with, as Android would. Robolectric
     * lists the binds among them; the service passes over their actions.
     */
    public static void deliverStartedIntents() {
        Intent intent;
        // getNextStartedService takes each intent off the queue, so the loop ends once all have
        // been delivered.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Delivered with flags 0 and start id 0.
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    /**
     * Hands the running MainActivity the intent that it started last, as Android hands it to the
     * activity on top, and returns it.
     */
    public static Intent openStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the last started activity is MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Calls the activity's onNewIntent, as Android does for the activity on top, rather than
        // building a new instance.
        new Instrumentation().callActivityOnNewIntent(activity, intent);
        idle();
        return intent;
    }

    /**
     * Idles the main thread until the condition holds, for work that runs on other threads.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so a condition already true returns without
        // idling. Otherwise up to 500 rounds run, each idling and sleeping 10 ms, at least 5 s of
        // sleep before giving up.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("gave up waiting", condition.call());
    }

    private static IBinder remote(final IBinder binder) {
        // A plain Binder has no local interface attached, so the proxy code finds no local object
        // and wraps it in a proxy whose calls are written to parcels.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards the call unchanged; the return value tells whether the real binder
                // handled the code.
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * The shown view tree, one view a line, with the texts that it shows.
     */
    public static String dump(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Walks from the window's decor view at depth 0.
        dump(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // A view that is not visible is left out along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Two spaces for each level of depth.
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // The text is shown when there is some; otherwise the content description, if set, is
        // shown in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * The last row under a content uri, the given columns as text.
     */
    public static String[] lastRow(Context context, Uri uri, String... columns) {
        // The projection is the requested columns, so cursor column i is columns[i]; with no
        // selection the query asks for every row.
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        // Expects at least one row; with none, getString below throws and the test fails.
        cursor.moveToLast();
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = cursor.getString(i);
        }
        cursor.close();
        return values;
    }

    /**
     * What a screen's list shows, a line a row or cover (the text of its title view); headers
     * start with "# ", and rows without a title are left out.
     */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A HorizontalListView row holds covers, and each cover gives a line of its own.
            if (row instanceof HorizontalListView) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    rows.add(title(((ViewGroup) row).getChildAt(j)));
                }
            } else if (row.findViewById(R.id.title) != null) {
                rows.add((row instanceof SectionHeaderView ? "# " : "") + title(row));
            }
        }
        return rows;
    }

    /**
     * The row or cover of a screen's list that shows the title, on the walk of rows().
     */
    public static View row(ListView list, String title) {
        // Follows the same walk as rows() and returns the first match.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof HorizontalListView) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    if (title.equals(title(((ViewGroup) row).getChildAt(j)))) {
                        return ((ViewGroup) row).getChildAt(j);
                    }
                }
            } else if (row.findViewById(R.id.title) != null && title.equals(title(row))) {
                return row;
            }
        }
        // A missing title fails the test and names the title.
        throw new AssertionError("no row " + title);
    }

    /**
     * Taps the list's row that shows the title, or the given row, as a finger would.
     */
    public static void tap(ListView list, String title) {
        tap(list, row(list, title));
    }

    public static void tap(ListView list, View row) {
        // getPositionForView climbs from the view to the list's child that holds it, so a cover
        // inside a row taps at that row's position.
        int position = list.getPositionForView(row);
        // Calls the list's item click listener just as a touch on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public static String title(View view) {
        // The view must hold a title view.
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }

    /**
     * The texts of the items of the latest dialog's menu.
     */
    public static List<String> menu() {
        // The latest dialog must be an AlertDialog whose items come from a list.
        AdapterView<?> items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            texts.add(items.getItemAtPosition(i).toString());
        }
        return texts;
    }

    /**
     * Picks the item of the latest dialog's menu that shows the text.
     */
    public static void choose(String text) {
        // Fails with the menu's texts when the item is missing.
        assertTrue(text + " is not in " + menu(), menu().contains(text));
        // Clicks the first item showing the text, at its index in the menu.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(menu().indexOf(text));
    }
}
