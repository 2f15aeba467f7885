package com.spotify.mobile.android.service.flow.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.SessionContract;
import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.activity.TosTextActivity;
import com.spotify.mobile.android.ui.fragments.BirthDatePickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import webservice.SignupWebService;

/**
 * Signing up through the flow against the stand-in web signup service.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFlowTest extends AppHarness {
    private SignupWebService web;
    private FlowActivity activity;

    @Before
    public void startWebService() throws Exception {
        web = new SignupWebService(0);
        web.setPercentage("mobile-signup_email_group", 100);
        System.setProperty("web_signup_url", web.signupUrl());
        System.setProperty("web_loops_url", web.loopsUrl());
    }

    @After
    public void stopWebService() {
        web.stop();
        System.clearProperty("web_signup_url");
        System.clearProperty("web_loops_url");
    }

    /**
     * The welcome's "new" way: past the Facebook offer to the signup start, once it has the
     * experiment's answer.
     */
    private EmailSignupFragment signupStart() throws Exception {
        activity = (FlowActivity) AppHarness.open(new Intent(Intent.ACTION_MAIN));
        activity.findViewById(R.id.button_secondary).performClick();
        activity.findViewById(R.id.button_secondary).performClick();
        final EmailSignupFragment start = (EmailSignupFragment) activity.getVisibleScreen();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return start.preferences.contains(EmailSignupFragment.EXPERIMENT_KEY);
            }
        });
        return start;
    }

    /**
     * Then the email and password step.
     */
    private ChooseUsernameFragment chooseUsername() throws Exception {
        signupStart();
        activity.findViewById(R.id.button_primary).performClick();
        activity.findViewById(R.id.sign_up).performClick();
        SignupFragment signup = (SignupFragment) activity.getVisibleScreen();
        signup.emailField.setText("anna@example.com");
        signup.passwordField.setText("secret");
        signup.submitButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getVisibleScreen() instanceof ChooseUsernameFragment;
            }
        });
        return (ChooseUsernameFragment) activity.getVisibleScreen();
    }

    private static Calendar yearsAgo(int years) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        return date;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            Thread.sleep(20);
            AppHarness.idle();
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void completeSignupCreatesTheAccountAndLogsIntoTheApp() throws Exception {
        final ChooseUsernameFragment form = chooseUsername();
        assertEquals("anna1", form.usernameView.getText().toString());
        form.onDateSet(yearsAgo(30));
        form.genderSpinner.setSelection(1);
        AppHarness.idle();
        assertTrue(form.doneButton.isEnabled());
        form.doneButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(web.hasAccount("anna1"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Cursor session = activity.getContentResolver().query(SessionContract.CONTENT_URI, new String[] {"username"}, null, null, null);
        assertTrue(session.moveToFirst());
        assertEquals("anna1", session.getString(0));
        session.close();
    }

    @Test
    public void experimentAtZeroLeavesOutTheEmailSignup() throws Exception {
        web.setPercentage("mobile-signup_email_group", 0);
        assertFalse(signupStart().emailSignupEnabled);
        activity.findViewById(R.id.button_primary).performClick();
        assertTrue(activity.getVisibleScreen() instanceof TryForFreeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.sign_up).getVisibility());
    }

    @Test
    public void birthDateComesFromThePickerAndTermsOpenTheirText() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        form.ageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.getSupportFragmentManager().executePendingTransactions();
        BirthDatePickerFragment picker = (BirthDatePickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("birthdate_dialog");
        picker.onDateSet(null, 1990, Calendar.MARCH, 15);
        assertEquals(1990, form.birthDate.get(Calendar.YEAR));
        assertTrue(form.ageView.getText().length() > 0);

        WebView terms = (WebView) activity.findViewById(R.id.signup_terms);
        assertTrue(shadowOf(terms).getWebViewClient().shouldOverrideUrlLoading(terms, "spotify:internal:signup:policy"));
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TosTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("https://www.example.com/legal/privacy/", text.getStringExtra("url"));
    }

    @Test
    public void formRefusesEmptyUsernameTooYoungAndMissingGender() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        form.usernameView.setText("");
        assertEquals("Please choose a username", form.usernameView.getError().toString());
        form.usernameView.setText("anna");
        form.onDateSet(yearsAgo(5));
        assertEquals("You are too young to sign up", form.ageView.getError().toString());
        assertFalse(form.doneButton.isEnabled());
        form.onDateSet(yearsAgo(30));
        form.doneButton.performClick();
        assertEquals("Please choose your gender", ((TextView) form.genderSpinner.getChildAt(0)).getError().toString());
    }

    @Test
    public void takenUsernameShowsTheServiceSuggestions() throws Exception {
        web.addAccount("bob", "bob@example.com");
        final ChooseUsernameFragment form = chooseUsername();
        form.usernameView.requestFocus();
        form.usernameView.setText("bob");
        form.ageView.requestFocus();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.usernameView.getError() != null;
            }
        });
        assertEquals("That username is taken", form.usernameView.getError().toString());
        assertEquals(Arrays.asList("bob1", "bob2", "bob3"), form.suggestions);
        form.usernameView.requestFocus();
        assertEquals(3, form.usernameView.getAdapter().getCount());
    }

    @Test
    public void signupStatusesShowTheirDialogs() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        int[] statuses = {5, 10, 20, 100, 120, -1};
        String[] messages = {"Something went wrong. Please try again.", "This email already has an account. Please log in.",
                "Please check your email address.", "Please check the form.", "[Not in your country]",
                "Could not reach the signup service."};
        for (int i = 0; i < statuses.length; i++) {
            form.onDataReceived(statuses[i], statuses[i] == 120
                    ? Collections.singletonMap("country", "Not in your country") : Collections.<String, String>emptyMap());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
        form.onDataReceived(100, Collections.singletonMap("username", "That username is taken"));
        assertEquals("That username is taken", form.usernameView.getError().toString());
    }
}
