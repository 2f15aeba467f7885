/*
 * Hosts the login flow's screens and turns the page number held by a FlowState into a screen
 * switch or an action. The constructor registers a listener for each screen class, and these
 * listeners only move the FlowState or switch screens. onCreate builds the Facebook session, the
 * FlowState and the token store, and restores page, error, features and license URL from the saved
 * bundle. Between onResume and onPause, state changes reach updatePage through stateListener.
 * updatePage shows the intro or merge screens, finishes or completes the flow, or opens a Facebook
 * session whose callback reports back through onSessionStateChange.
 */
package com.spotify.mobile.android.service.flow.login2;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.SessionState;
import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.service.flow.FlowScreen;
import com.spotify.mobile.android.service.flow.intro.BaseIntroFragment;
import com.spotify.mobile.android.service.flow.intro.IntroWelcomeFragment;
import com.spotify.mobile.android.service.flow.intro.MergeAccountFragment;
import com.spotify.mobile.android.service.flow.intro.MergeListener;
import com.spotify.mobile.android.service.flow.intro.WelcomeListener;
import com.spotify.mobile.android.service.PlaybackOptions;
import com.spotify.mobile.android.service.flow.login.ChooseUsernameFragment;
import com.spotify.mobile.android.service.flow.login.EmailSignupFragment;
import com.spotify.mobile.android.service.flow.login.EmailSignupListener;
import com.spotify.mobile.android.service.flow.login.LoginFlowController;
import com.spotify.mobile.android.service.flow.login.SignupFragment;
import com.spotify.mobile.android.service.flow.login.TryForFreeFragment;
import com.spotify.mobile.android.service.flow.login.TryForFreeListener;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.FlowState;
import com.spotify.mobile.android.util.LoginStateListener;
import com.spotify.mobile.android.util.Logger;
import com.spotify.mobile.android.util.PermissionHelper;
import com.spotify.mobile.android.util.SessionTokenStore;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewUri;

/** * Login flow fragment: switches between the intro and merge screens as the page state changes. */
public final class LoginFragment extends FlowHostFragment {

    /** * Facebook session used by the login flow. */
    private Session session;

    /**
   * The current page number.
   */
    private int page;

    /** * The current error number.
     */
    private int error;

    /**
   * The current feature bitmask.
   */
    private int features;

    /** * The current license url.
   */
    private String licenseUrl;

    /**
   * Page flow controller.
   */
    FlowState pageController;

    /** * Controller for storing Facebook tokens.
   */
    private SessionTokenStore tokenStore;

    /**
     * Takes no arguments; all setup happens in the constructor and in onCreate.
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Field initializers such as stateListener run before this body, so they are in place when the
     * listeners are registered.
     */
    public LoginFragment() {
        super();

        // Listeners are stored per screen class so screens can fetch them through getState. They
        // only call moveTo, and the resulting page change arrives through stateListener. They use
        // pageController, which is only set in onCreate, so they must not fire before that.
        putState(IntroWelcomeFragment.class, new WelcomeListener() {
            @Override
            public void onLoginExisting() {
                pageController.moveTo(5);
            }

            @Override
            public void onFacebookLogin() {
                pageController.moveTo(2);
            }

            @Override
            public void onContinue() {
                pageController.moveTo(6);
            }

            @Override
            public void onDecline() {
                pageController.moveTo(3);
            }

            @Override
            public void onBack() {
                pageController.moveTo(4);
                trackViewEvent(ViewUri.INTRO_EXIT, ClientEvent.SubEvent.USER_PRESSED_BACK);
            }

            @Override
            public void onOptInToggled() {
                pageController.moveTo(1);
            }

            @Override
            public boolean isOptedIn() { 
                // The opt-in flag is read from the controller each time, not cached in this
                // fragment.
                return pageController.isOptedIn();
            }
        });

        putState(MergeAccountFragment.class, new MergeListener() {
            @Override
            public void onLogin(String username, String password) {
                // Credentials are stored before page 8 is requested, so they are already set when
                // that page change is handled.
                pageController.setCredentials(username, password);
                pageController.moveTo(8);
            }

            @Override
            public void onBack() {
                pageController.moveTo(4);
            }
        });

        // The signup screens: the start screen leads to signing up or to the login form, and a
        // finished signup logs in like the login form does.
        putState(EmailSignupFragment.class, new EmailSignupListener() {
            @Override
            public void onEmailSignupClicked() {
                pageController.moveTo(5);
            }

            @Override
            public void onEmailSignupToggled(boolean enabled) {
                // Toggling builds a fresh TryForFreeFragment with the new flag rather than
                // changing the shown one, and the page number stays as it is.
                showScreen(TryForFreeFragment.newInstance(LoginFragment.this, enabled));
            }
        });

        putState(TryForFreeFragment.class, new TryForFreeListener() {
            @Override
            public void onFacebookClicked() {
                pageController.moveTo(2);
            }

            @Override
            public void onSignUpClicked() {
                // This switches screens directly, without the page controller, so the page field
                // is left unchanged.
                showScreen(SignupFragment.newInstance(LoginFragment.this));
            }
        });

        // One controller serves both the signup screen and the username screen, since both finish
        // the same way.
        LoginFlowController signupController = new LoginFlowController() {
            @Override
            public void logIn(String username, String password, PlaybackOptions options) {
                pageController.setCredentials(username, password);
                pageController.moveTo(8);
            }

            @Override
            public void goToLogin(String username) {
                pageController.moveTo(5);
                ((MergeAccountFragment) getCurrentScreen()).setUsername(username);
            }
        };
        putState(SignupFragment.class, signupController);
        putState(ChooseUsernameFragment.class, signupController);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the process-wide active Facebook session, and creates and registers a new one
        // only when none exists.
        session = Session.getActiveSession();
        if (session == null) {
            session = new Session(getActivity());
            Session.setActiveSession(session);
        }

        // pageController first exists here, which is why the constructor's listeners must not fire
        // earlier.
        pageController = new FlowState(getActivity());
        tokenStore = new SessionTokenStore(getActivity());

        // These are the defaults for a fresh start. Because page starts at 0, a first state that
        // also reports page 0 does not call finishFlow, since no page change is seen.
        page = 0;
        error = 0;
        features = 0;
        licenseUrl = "";
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
            error = savedInstanceState.getInt("error");
            features = savedInstanceState.getInt("features");
            // Bundle.getString gives null when the key is absent, and that null then replaces the
            // empty default.
            licenseUrl = savedInstanceState.getString("license_url");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // active is set first because updatePage returns at once while it is false.
        active = true;

        // This passes the stored page, so page equals pageNo and no screen switch happens. Only
        // the stored error is handed to the current screen again.
        updatePage(page, error, features, licenseUrl);
        // The listener is attached before start, so any change that start reports reaches
        // stateListener.
        pageController.addListener(stateListener);
        pageController.start();
        tokenStore.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        // active is cleared first, so a state change that arrives during teardown cannot switch
        // screens.
        active = false;

        // This undoes onResume's subscription and start, and closes the token store that onResume
        // opened.
        pageController.removeListener(stateListener);
        pageController.stop();
        tokenStore.close();
    }

    /**
   * Listener for updates of the underlying login page state.
   */
    private LoginStateListener stateListener = new LoginStateListener() {
        @Override
        public void onStateChanged(FlowState state) {
            // Changes that arrive while paused are dropped here; the next onResume only replays
            // the last stored page.
            if (active) {
                updatePage(state.getPage(), state.getError(), state.getFeatures(),
                    state.getLicenseUrl());
                // Only the intro screens show the state; the signup screens have none of it.
                FlowScreen screen = getCurrentScreen();
                if (screen instanceof BaseIntroFragment) {
                    ((BaseIntroFragment) screen).applyState(state);
                }
            }
        }
    };

    /**
   * Whether the fragment is currently active.
   */
    boolean active;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handed to the session, and then the active session is read again so the
        // checks below use whichever session is now registered.
        session.onActivityResult(getActivity(), requestCode, resultCode, data);
        session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            // Extra permissions are requested only for request code 100 with an opened session,
            // and only when any of them are missing.
            if (requestCode == 100) {
                if (!PermissionHelper.hasPermissions(PermissionHelper.EXTRA_PERMISSIONS)) {
                    PermissionHelper.requestExtraPermissions(this);
                }
            }
        }
    }

    /**
     * Every screen switch in this class goes through here, always without animation.
     */
    private void showScreen(FlowScreen fragment) {
        switchTo(fragment, FlowActivity.AnimationDirection.NONE);
    }

    protected final void onSessionStateChange(SessionState state,
        Exception exception) {
        Logger.debug("%s %s", state, exception);
        // An exception shows a toast and then falls through to page 7, like every other
        // non-success case. Only no exception plus an opened state saves the token and moves to page 6.
        if (exception != null) {
            ToastHelper.showFacebookError(getActivity(), exception);
        } else if (state.isOpened()) {
            // The token is saved before page 6 is requested, so it is stored by the time that page
            // completes the flow.
            tokenStore.saveToken(session.getAccessToken());
            pageController.moveTo(6);
            return;
        }

        pageController.moveTo(7);
    }

    /** * Shows the screen for the given page (if it changed) and passes the error on to the current screen. */
    private void updatePage(int pageNo, int error, int features,
        String licenseUrl) {
        // This is the same guard as in stateListener; it covers the direct call from onResume as
        // well.
        if (!active) {
            return;
        }
        // Only a change of page acts. For example, going from 2 to 3 keeps the shown
        // MergeAccountFragment and calls updateLoginState(3), while 3 followed by 3 only updates
        // the fields and the error.
        if (page != pageNo) {
            switch (pageNo) {
                case 0:
                    finishFlow();
                    break;
                case 1:
                case 5:
                case 4:
                    // Pages 1, 4 and 5 each build a new IntroWelcomeFragment and pass it the page
                    // number, features and license URL.
                    showScreen(IntroWelcomeFragment.newInstance(
                        this, pageNo, features, licenseUrl));
                    break;
                case 2:
                case 3:
                    // Pages 2 and 3 reuse the merge screen if it is already shown, so only its
                    // login state changes.
                    if (!(getCurrentScreen() instanceof MergeAccountFragment)) {
                        showScreen(MergeAccountFragment.newInstance(this));
                    }

                    ((MergeAccountFragment) getCurrentScreen()).updateLoginState(pageNo);
                    break;
                case 6:
                    completeFlow();
                    break;
                case 7:
                    // A session that a failed or cancelled try closed cannot be opened again: the
                    // next try gets a new one.
                    if (session.isClosed()) {
                        session = new Session(getActivity());
                        Session.setActiveSession(session);
                    }
                    Session.StatusCallback callback = new Session.StatusCallback() {
                        @Override
                        public void call(Session session, SessionState state,
                            Exception exception) {
                            onSessionStateChange(state, exception);
                        }
                    };
                    // A stored, non-blank token opens the session directly. Otherwise the callback
                    // is attached and read permissions are requested, and the callback fires once
                    // that login resolves.
                    String tokenJson = tokenStore.getToken();
                    AccessToken accessToken = null;
                    if (tokenJson != null && tokenJson.trim().length() > 0) {
                        accessToken = AccessToken.createFromExistingAccessToken(tokenJson, null, null, null, null);
                    }

                    if (accessToken != null) {
                        session.open(accessToken, callback);
                        // The session is registered as active again after opening, since the field
                        // may hold a new session created just above.
                        Session.setActiveSession(session);
                    } else {
                        session.addCallback(callback);
                        try { 
                            PermissionHelper.requestReadPermissions(this);
                        } catch (UnsupportedOperationException e) {
                            Logger.logException(e, "could not request read permission");
                            ToastHelper.showGenericFacebookError(getActivity());
                        }
                    }
                    break;
                default:
                    throw new RuntimeException("Page is undefined. We should never end up here.");
            }
        }
        // The values are stored after the switch, so the next call compares against this page and
        // onResume replays these values.
        page = pageNo;
        this.error = error;
        this.features = features;
        this.licenseUrl = licenseUrl;

        // The error goes to the current screen. Screens extending FlowFragment dispatch it as an
        // event only when it is non-zero.
        if (getCurrentScreen() != null) {
            getCurrentScreen().setError(error);
        }
    }
}
