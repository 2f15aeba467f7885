/*
 * Registers crash reporting and one instance per service key in ServiceLocator, in every process
 * of the app. It then branches on the current process name. A name containing ".ui" gets a rare
 * deliberate assertion failure, an update check and an analytics start. A name containing neither
 * ".ui" nor ".service" gets only the update check. A ".service" name gets neither. The process
 * name comes from ActivityManager by matching this process's pid, with one retry after a pause.
 */
package com.spotify.mobile.android.ui;

import android.app.ActivityManager;
import android.app.Application;

import com.spotify.mobile.android.analytics.AnalyticsTracker;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.spotlets.artist.util.FaceCache;
import com.spotify.mobile.android.spotlets.artist.view.page.ArtistPageViewFactory;
import com.spotify.mobile.android.spotlets.common.persistence.PersistenceStore;
import com.spotify.mobile.android.spotlets.common.persistence.PersistenceStoreImpl;
import com.spotify.mobile.android.spotlets.follow.FollowManager;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.actions.ActionHandler;
import com.spotify.mobile.android.ui.actions.LibraryActions;
import com.spotify.mobile.android.ui.actions.PlaybackActions;
import com.spotify.mobile.android.ui.actions.impl.ContentActionHandler;
import com.spotify.mobile.android.ui.cell.CellFactory;
import com.spotify.mobile.android.ui.menus.ContextMenuHelper;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.ClientInfo;
import com.spotify.mobile.android.util.ConnectivityMonitor;
import com.spotify.mobile.android.util.ContextDeviceDescriber;
import com.spotify.mobile.android.util.DeviceDescriber;
import com.spotify.mobile.android.util.EventBus;
import com.spotify.mobile.android.util.ImageLoader;
import com.spotify.mobile.android.util.ImageLoaderImpl;
import com.spotify.mobile.android.util.LinkNavigator;
import com.spotify.mobile.android.util.ThreadPool;
import com.spotify.mobile.android.util.UpdateChecker;
import com.spotify.mobile.android.util.ViewLifecycleController;

import java.util.List;

import net.hockeyapp.android.CrashManager;

public class SpotifyApplication extends Application
{
    @Override
	public void onCreate()
    {
        super.onCreate();

        CrashManager.register(this);

        // These registrations run before the process-name branch, so every process gets the same
        // instances.
        ServiceLocator.register(ActionLogger.class, new ActionLogger());
        ServiceLocator.register(PlaybackActions.class, new PlaybackActions());
        ServiceLocator.register(LibraryActions.class, new LibraryActions());
        ServiceLocator.register(ActionHandler.class, new ContentActionHandler(this.getContentResolver()));
        ServiceLocator.register(ContextMenuHelper.class, new ContextMenuHelper());
        ServiceLocator.register(PersistenceStore.class, new PersistenceStoreImpl());
        ServiceLocator.register(LinkNavigator.class, new LinkNavigator());
        ServiceLocator.register(ConnectivityMonitor.class, new ConnectivityMonitor());
        ServiceLocator.register(ClientInfo.class, new ClientInfo(this));
        ServiceLocator.register(UpdateChecker.class, new UpdateChecker(this));
        ServiceLocator.register(DeviceDescriber.class, new ContextDeviceDescriber(this));
        ServiceLocator.register(ImageLoader.class, new ImageLoaderImpl(this));
        ServiceLocator.register(ThreadPool.class, new ThreadPool());

        ServiceLocator.register(ArtistPageViewFactory.class, new ArtistPageViewFactory());
        ServiceLocator.register(FaceCache.class, new FaceCache());
        ServiceLocator.register(FollowManager.class, new FollowManager(this));
        ServiceLocator.register(CellFactory.class, new CellFactory());

        ServiceLocator.register(EventBus.class, new EventBus());
        ServiceLocator.register(ViewLifecycleController.class, new ViewLifecycleController());

        // Differentiate UI and Service components
        String processName = currentProcessName();
        // When the lookup fails twice the name is "", which contains neither marker, so the update
        // check in the else branch runs.
        if (processName.contains(".ui")) {

            // Math.random() returns a value in [0, 1), so roughly one UI-process start in a
            // million hits this assertion.
            if (1e-6  >  Math.random()) {
                Assertion.fail("baseline crash, periodicity 1000000");
            }

            // The result of the update check feeds analytics, so the tracker learns whether this
            // is the first start after an update.
            boolean justUpdated = updateIfNeeded();
            AnalyticsTracker.start(getApplicationContext(), justUpdated);
        }
        else if (!processName.contains(".service")) {
            updateIfNeeded();
        }
    }

    // Retries the lookup once after a short pause if it fails.
    private String currentProcessName()
    {
        // After a first failure the thread sleeps 500 ms and retries. Both outcomes are reported
        // through Assertion. A failed retry returns "", and a successful retry returns the name
        // found.
        String name;
        try {
            name = lookupProcessName();
        } catch (Exception e) {
            // An interruption only shortens the pause; the retry still runs.
            try { Thread.sleep(500); } catch (InterruptedException ignored) {}
            try {
                name = lookupProcessName();
            } catch (Exception ex) {
                Assertion.failWithCause("Could not determine our own process name even after sleeping for a while", ex);
                return "";
            }
            // Reached only when the retry succeeded; the first exception is still reported as its
            // cause.
            Assertion.failWithCause("We could determine our process name after sleeping for a while", e);
        }
        return name;
    }

    /**
     * Any exception from here, including the one thrown when no pid matches, triggers the caller's
     * retry.
     */
    private String lookupProcessName() throws Exception
    {
        ActivityManager activityManager =
                (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        int processId = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if(procInfo.pid == processId) {
                return procInfo.processName;
            }
        }
        // The message carries the list size, for example "the list of 3 process" when three
        // processes were listed.
        throw new Exception("Our process ID is not found in the list of "+procInfos.size()+" process");
    }

    private boolean updateIfNeeded()
    {
        // Uses a new UpdateChecker rather than the instance registered in ServiceLocator.
        UpdateChecker updater = new UpdateChecker(getApplicationContext());
        // True only on the first call after isUpToDate reports false. markUpToDate then makes the
        // next start return false, for example true right after an update and false on every later
        // start.
        boolean justUpdated = !updater.isUpToDate();
        if (justUpdated) {
            updater.markUpToDate();
        }
        return justUpdated;
    }
}
