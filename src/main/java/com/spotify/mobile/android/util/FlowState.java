/*
 * Drives the login flow as a small state machine. Screens call moveTo with an event, which clears
 * the error, sets the page and tells every LoginStateListener. Between start and stop it watches
 * the session content URI and holds the session service binding. The observer ends the flow once
 * the core reports a login, or returns to the form with ERROR_LOGIN when a login in progress is
 * refused. Call setCredentials before EVENT_LOGIN, since logIn sends whatever is stored.
 */
package com.spotify.mobile.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.spotify.mobile.android.provider.FeatureFlags;
import com.spotify.mobile.android.provider.SessionContract;
import com.spotify.mobile.android.service.SessionInterface;
import com.spotify.mobile.android.service.SessionStub;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the login flow: the page to show, the error to report on it, the flow's features
 * and license URL, and the opt-in. The flow's screens move it with events; each move tells the
 * listeners. While started it holds the core's session binder, which logs in, and follows the
 * session: once a user is logged in, the flow is done; a login that the core refuses goes back to
 * the login form with the login error.
 */
public class FlowState {
    // Events, sent through moveTo.
    static final int EVENT_OPT_IN_TOGGLED = 1;
    static final int EVENT_FACEBOOK_LOGIN = 2;
    static final int EVENT_DECLINE = 3;
    static final int EVENT_BACK = 4;
    static final int EVENT_LOGIN_EXISTING = 5;
    static final int EVENT_CONTINUE = 6;
    static final int EVENT_FACEBOOK_FAILED = 7;
    static final int EVENT_LOGIN = 8;

    // Pages: the user left (0), the welcome (1), the login form (2) and its login in progress (3),
    // the Facebook offer (4) and again after a failed try (5), done (6), the Facebook login (7).
    static final int PAGE_LEFT = 0;
    static final int PAGE_WELCOME = 1;
    static final int PAGE_LOGIN = 2;
    static final int PAGE_LOGGING_IN = 3;
    static final int PAGE_FACEBOOK_OFFER = 4;
    static final int PAGE_FACEBOOK_RETRY = 5;
    static final int PAGE_DONE = 6;
    static final int PAGE_FACEBOOK = 7;

    // Errors, reported on the page: the core refused the login (1).
    static final int ERROR_LOGIN = 1;

    private final List<LoginStateListener> listeners = new ArrayList<LoginStateListener>();
    /**
     * Bound to the looper of the constructing thread. The session observer and the posted notifier
     * both run there.
     */
    private final Handler handler = new Handler();
    /**
     * start posts this so listeners get their first report on a later loop pass. stop removes it
     * if it has not yet run.
     */
    private final Runnable notifier = new Runnable() {
        @Override
        public void run() {
            changed();
        }
    };
    private final Context context;
    private final ContentObserver sessionObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            // A logged-in session ends the flow from any live page, even welcome, but not after
            // the user left or once done.
            if (page != PAGE_LEFT && page != PAGE_DONE && SessionContract.isLoggedIn(context)) {
                page = PAGE_DONE;
                changed();
            } else if (page == PAGE_LOGGING_IN && SessionContract.isLoginRefused(context)) {
                page = PAGE_LOGIN;
                error = ERROR_LOGIN;
                changed();
            }
        }
    };
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            session = SessionStub.asInterface(binder);
            try {
                // The core first tries its stored credentials. A remote failure is only logged and
                // the flow goes on.
                session.loginWithStoredCredentials();
            } catch (RemoteException e) {
                Logger.logException(e, "could not log in with the stored credentials");
            }
            // An EVENT_LOGIN that came before the binding found no session, so its credentials are
            // sent now.
            if (page == PAGE_LOGGING_IN) {
                logIn();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later logIn calls do nothing until the service connects again.
            session = null;
        }
    };
    private SessionInterface session;
    /**
     * Records whether bindService succeeded, so stop only unbinds a binding that exists.
     */
    private boolean bound;
    private final int features;
    private final String licenseUrl;
    private int page = PAGE_WELCOME;
    /** The welcome page that back from the login form returns to. */
    private int welcomePage = PAGE_WELCOME;
    /**
     * Zero means no error. moveTo clears it first, so ERROR_LOGIN shows only until the next event.
     */
    private int error;
    private boolean optedIn;
    private String username;
    private String password;

    public FlowState(Context context) {
        // The application context outlives the screens, so the binding and the observer hold no
        // activity.
        this.context = context.getApplicationContext();
        features = context.getResources().getInteger(R.integer.login_features);
        licenseUrl = context.getString(R.string.login_license_url);
    }

    public void addListener(LoginStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LoginStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Binds the session, which first tries the credentials that the core keeps, and tells the
     * listeners the state as it is, from the main loop: a listener that starts this from its own
     * start is not called back inside it.
     */
    public void start() {
        context.getContentResolver().registerContentObserver(SessionContract.CONTENT_URI, false, sessionObserver);
        bound = context.bindService(SpotifyService.createIntent(context, SpotifyService.ACTION_SESSION), connection,
                Context.BIND_AUTO_CREATE);
        // The current state is reported even when nothing changed, so a listener can draw its page
        // at once.
        handler.post(notifier);
    }

    public void stop() {
        handler.removeCallbacks(notifier);
        context.getContentResolver().unregisterContentObserver(sessionObserver);
        // Skipping unbind when bindService failed avoids the IllegalArgumentException that
        // unbindService throws for an unregistered connection.
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // Cleared here because onServiceDisconnected is not called for a deliberate unbind.
        session = null;
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void moveTo(int event) {
        // Every event clears the previous error before the page moves, the opt-in toggle included.
        error = 0;
        switch (event) {
            case EVENT_OPT_IN_TOGGLED:
                optedIn = !optedIn;
                break;
            case EVENT_FACEBOOK_LOGIN:
                page = PAGE_FACEBOOK;
                break;
            case EVENT_DECLINE:
                page = PAGE_DONE;
                break;
            case EVENT_BACK:
                // Back from the form returns to the last welcome-type page. For example, welcome,
                // then continue to the Facebook offer, then log in with an existing account, then
                // back, lands on the offer again. Back from anywhere else leaves the flow.
                page = page == PAGE_LOGIN || page == PAGE_LOGGING_IN ? welcomePage : PAGE_LEFT;
                break;
            case EVENT_LOGIN_EXISTING:
                page = PAGE_LOGIN;
                break;
            case EVENT_CONTINUE:
                // Only continue from the first welcome page can offer Facebook. Continue from the
                // offer, the retry or any other page finishes.
                page = page == PAGE_WELCOME && FeatureFlags.isFacebookEnabled(features) ? PAGE_FACEBOOK_OFFER : PAGE_DONE;
                break;
            case EVENT_FACEBOOK_FAILED:
                page = PAGE_FACEBOOK_RETRY;
                break;
            case EVENT_LOGIN:
                page = PAGE_LOGGING_IN;
                // Sends at once if the session is bound. Otherwise onServiceConnected sends it,
                // because the page is still logging in.
                logIn();
                break;
            default:
                // The error is already cleared when this throws, and listeners are not told.
                throw new IllegalArgumentException("No such event in the login flow: " + event);
        }
        // Remembers the last welcome-type page for EVENT_BACK from the form.
        if (page == PAGE_WELCOME || page == PAGE_FACEBOOK_OFFER || page == PAGE_FACEBOOK_RETRY) {
            welcomePage = page;
        }
        changed();
    }

    /**
     * Sends the credentials to the core; without the session yet, they go once it is bound.
     */
    private void logIn() {
        if (session == null) {
            return;
        }
        try {
            session.login(username, password);
        } catch (RemoteException e) {
            Logger.logException(e, "could not log in");
        }
    }

    private void changed() {
        // Iterates a copy, so a listener may add or remove listeners while being told.
        for (LoginStateListener listener : new ArrayList<LoginStateListener>(listeners)) {
            listener.onStateChanged(this);
        }
    }

    public int getPage() {
        return page;
    }

    public int getError() {
        return error;
    }

    public int getFeatures() {
        return features;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public boolean isOptedIn() {
        return optedIn;
    }
}
