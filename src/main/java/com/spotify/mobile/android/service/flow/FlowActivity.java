/*
 * Hosts the login and signup screens. onCreate adds a headless LoginFragment under FLOW_TAG, which
 * then puts screens into the flow_screen container through switchScreen and changeScreen. While
 * shown, the activity reports foreground and background to SpotifyService. closeFlow checks the
 * session and either opens MainActivity or moves to the email signup screen. Back presses go to
 * the visible screen first.
 */
package com.spotify.mobile.android.service.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.provider.SessionContract;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.service.flow.login.EmailSignupFragment;
import com.spotify.mobile.android.service.flow.login2.LoginFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.actions.ActionLogger;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.ViewUri;

/**
 * Hosts the login flow: the headless LoginFragment drives it and shows one screen at a time. The
 * flow ends in MainActivity once a user is logged in.
 */
public class FlowActivity extends FragmentActivity {
    public enum AnimationDirection {
        NONE
    }

    /**
     * The tag of the headless flow fragment; closeFlow looks it up to hand it to the signup
     * screen.
     */
    static final String FLOW_TAG = "flow";

    public static Intent createIntent(Context context) {
        return new Intent(context, FlowActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);
        // After a restore the fragment manager brings the LoginFragment back itself, so adding one
        // here too would make two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(LoginFragment.newInstance(), FLOW_TAG).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sends FOREGROUND and every pause sends BACKGROUND, so the service's
        // Foreground feature runs while this activity is shown.
        startService(SpotifyService.createIntent(this, SpotifyService.ACTION_FOREGROUND));
    }

    @Override
    protected void onPause() {
        super.onPause();
        startService(SpotifyService.createIntent(this, SpotifyService.ACTION_BACKGROUND));
    }

    public FlowScreen getVisibleScreen() {
        // Whatever fragment sits in flow_screen must implement FlowScreen, or this cast throws.
        return (FlowScreen) getSupportFragmentManager().findFragmentById(R.id.flow_screen);
    }

    /**
     * Shows the next screen; back from it returns to the one shown now.
     */
    public void switchScreen(FlowScreen nextScreen, AnimationDirection direction) {
        changeScreen(nextScreen, direction, true);
    }

    /**
     * The screen is shown at once, so getVisibleScreen returns it when this returns.
     */
    public void changeScreen(FlowScreen nextScreen, AnimationDirection direction, boolean addToBackStack) {
        FragmentManager fragments = getSupportFragmentManager();
        FragmentTransaction transaction = fragments.beginTransaction().replace(R.id.flow_screen, (Fragment) nextScreen);
        // The first screen gets no back-stack entry, so back from it leaves the activity instead
        // of emptying the container.
        if (addToBackStack && getVisibleScreen() != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // Runs the commit now instead of later on the main thread; this is what makes
        // getVisibleScreen see the new screen at once.
        fragments.executePendingTransactions();
    }

    /**
     * The user left the flow.
     */
    public void endFlow() {
        finish();
    }

    /**
     * The flow is done: a logged-in user goes on to the app, anyone else signs up first.
     */
    public void closeFlow() {
        // Queries the session through the content provider on the calling thread, so it can block
        // while the provider binds the service.
        if (SessionContract.isLoggedIn(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        EmailSignupFragment start = new EmailSignupFragment();
        start.setFlowFragment(getSupportFragmentManager().findFragmentByTag(FLOW_TAG));
        switchScreen(start, AnimationDirection.NONE);
    }

    public void logFlowExit(ViewUri.Verified viewUri, ClientEvent.SubEvent subEvent) {
        ServiceLocator.get(ActionLogger.class).logEvent(this, viewUri, ViewUri.SubView.NONE,
                new ClientEvent(ClientEvent.Event.USER_HIT, subEvent));
    }

    @Override
    public void onBackPressed() {
        FlowScreen screen = getVisibleScreen();
        // When no screen is shown or the screen returns false, the default handling pops the back
        // stack or finishes the activity.
        if (screen == null || !screen.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
