/*
 * Walks the flow that opens when the app starts with no saved session: the welcome screen, the
 * login form behind its primary button, back navigation, and the Facebook route behind its
 * secondary button. Each test opens a FlowActivity through the harness. It then checks the visible
 * screen, toasts, the session contract, and the activities or services started. A successful login
 * finishes the flow and starts MainActivity.
 */
package com.spotify.mobile.android.service.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AppEventsLogger;
import com.facebook.LoginActivity;
import com.spotify.mobile.android.provider.SessionContract;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.service.flow.intro.IntroWelcomeFragment;
import com.spotify.mobile.android.service.flow.intro.MergeAccountFragment;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AppHarness {

    /**
     * With no session, the main intent opens the flow, so the cast holds; idling lets the first
     * screen attach before tests query it.
     */
    private static FlowActivity startFlow() {
        FlowActivity activity = (FlowActivity) AppHarness.open(new Intent(Intent.ACTION_MAIN));
        AppHarness.idle();
        return activity;
    }

    /**
     * Started with no user logged in, the app shows the intro; its login form logs in over the
     * session binder, and the flow ends in MainActivity.
     */
    @Test
    public void introLogsInAndEndsInTheApp() {
        FlowActivity activity = startFlow();
        assertTrue(activity.getVisibleScreen() instanceof IntroWelcomeFragment);
        // On the welcome screen the primary button is the way in for existing accounts; on the
        // login form the same id is the submit button.
        Button existing = (Button) activity.findViewById(R.id.button_primary);
        assertEquals("I have an account", existing.getText().toString());
        existing.performClick();
        assertTrue(activity.getVisibleScreen() instanceof MergeAccountFragment);
        ((EditText) activity.findViewById(R.id.username)).setText("anna");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.button_primary).performClick();
        AppHarness.idle();
        assertTrue(SessionContract.isLoggedIn(activity));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The core refuses a login without a username or a password: the form shows the login error
     * and stays, and the user stays logged out until a real login.
     */
    @Test
    public void refusedLoginIsReportedOnTheForm() {
        FlowActivity activity = startFlow();
        // This click opens the login form from the welcome screen; the next click submits it with
        // only a password.
        activity.findViewById(R.id.button_primary).performClick();
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.button_primary).performClick();
        AppHarness.idle();
        assertEquals("Could not log in", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.username)).setText("anna");
        ((EditText) activity.findViewById(R.id.password)).setText("");
        // Now the username is given but the password is empty, so this is a second refusal.
        activity.findViewById(R.id.button_primary).performClick();
        AppHarness.idle();
        // Each refusal shows one toast, so two refusals make two.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(SessionContract.isLoggedIn(activity));
        assertTrue(activity.getVisibleScreen() instanceof MergeAccountFragment);
        // After a refusal the submit button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.button_primary).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFromTheLoginFormReturnsToTheWelcomeAndThenLeaves() {
        FlowActivity activity = startFlow();
        activity.findViewById(R.id.button_primary).performClick();
        // The first back pops the login form; only the second back, on the welcome screen,
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.getVisibleScreen() instanceof IntroWelcomeFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * While the flow is shown, the app is: it tells the service when it goes and comes back.
     */
    @Test
    public void theFlowReportsTheAppInTheBackgroundAndInTheForeground() {
        FlowActivity activity = startFlow();
        Application application = activity.getApplication();
        // Clears the services started while opening, so the next two reads see only the pause and
        // resume reports, in that order.
        shadowOf(application).clearStartedServices();
        new Instrumentation().callActivityOnPause(activity);
        assertEquals(SpotifyService.ACTION_BACKGROUND, shadowOf(application).getNextStartedService().getAction());
        new Instrumentation().callActivityOnResume(activity);
        assertEquals(SpotifyService.ACTION_FOREGROUND, shadowOf(application).getNextStartedService().getAction());
    }

    /**
     * Offline the SDK gets as far as its login activity; its cancelled result is reported as a
     * toast, and Facebook is offered again: a second try reaches the login activity again.
     */
    @Test
    public void facebookLoginReportsTheSdkErrorAndCanBeTriedAgain() {
        // The SDK logs the login's steps and would send that log to its server on a timer: it
        // sends only when asked, so nothing leaves the machine.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        FlowActivity activity = startFlow();
        // The secondary button leads from the welcome screen to the screen that holds the Facebook
        // button.
        activity.findViewById(R.id.button_secondary).performClick();
        Button facebook = (Button) activity.findViewById(R.id.button_facebook);
        facebook.performClick();
        AppHarness.idle();
        // The SDK starts its own login activity for a result; RESULT_CANCELED with no data stands
        // for the user backing out.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        AppHarness.idle();
        assertEquals("Facebook error: User canceled operation.", ShadowToast.getTextOfLatestToast());
        // The button is looked up again by id before its enabled state and label are checked.
        facebook = (Button) activity.findViewById(R.id.button_facebook);
        assertTrue(facebook.isEnabled());
        assertEquals("Connect with Facebook", facebook.getText().toString());
        facebook.performClick();
        AppHarness.idle();
        login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // While the second attempt waits for its result, the button is disabled and shows the
        // connecting label.
        assertFalse(facebook.isEnabled());
        assertEquals("Connecting…", facebook.getText().toString());
    }
}
