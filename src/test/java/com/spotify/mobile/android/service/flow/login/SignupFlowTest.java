/*
 * Runs the signup screens of the flow against a SignupWebService started for each test, whose
 * addresses reach the app through system properties. Helpers walk the flow step by step.
 * signupStart waits until the experiment answer is stored, signupForm opens the form, and
 * filledForm fills it with valid values. chooseUsername submits with a stored test answer to reach
 * the choose-username step. Tests check field errors, service suggestions and dialogs, the account
 * created on the service, and the session row written on success.
 */
package com.spotify.mobile.android.service.flow.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.spotify.mobile.android.provider.SessionContract;
import com.spotify.mobile.android.service.PlaybackOptions;
import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.service.flow.intro.MergeAccountFragment;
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

import webservice.SignupWebService;

/**
 * Signing up through the flow against a local web signup service (SignupWebService).
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFlowTest extends AppHarness {
    private SignupWebService web;
    private FlowActivity activity;

    @Before
    public void startWebService() throws Exception {
        // The experiment group is set to 100 percent, so every test gets the email signup unless
        // it lowers the value before opening the flow.
        web = new SignupWebService(0);
        web.setPercentage("mobile-signup_email_group", 100);
        // The app reads the service's addresses from these properties, which lets one test swap
        // the signup address in the middle of the flow.
        System.setProperty("web_signup_url", web.signupUrl());
        System.setProperty("web_loops_url", web.loopsUrl());
    }

    @After
    public void stopWebService() {
        // The properties are cleared as well as the service stopped, so no later test is pointed
        // at a stopped service.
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
        // The first click leaves the welcome screen for the Facebook offer; the second goes past
        // that offer to the signup start.
        activity.findViewById(R.id.button_secondary).performClick();
        EmailSignupFragment start = (EmailSignupFragment) activity.getVisibleScreen();
        // The experiment answer arrives later and is stored under EXPERIMENT_KEY; waiting for the
        // key means emailSignupEnabled is settled before tests read it.
        AppHarness.idleUntil(() -> start.preferences.contains(EmailSignupFragment.EXPERIMENT_KEY));
        return start;
    }

    /**
     * Then the signup form, from the try-for-free screen.
     */
    private SignupFragment signupForm() throws Exception {
        signupStart();
        // Primary leads to the try-for-free screen, whose sign_up button opens the form.
        activity.findViewById(R.id.button_primary).performClick();
        activity.findViewById(R.id.sign_up).performClick();
        return (SignupFragment) activity.getVisibleScreen();
    }

    private SignupFragment filledForm() throws Exception {
        SignupFragment form = signupForm();
        form.emailField.setText("anna@example.com");
        form.passwordField.setText("secret");
        form.usernameField.setText("anna");
        // Calling onDateSet directly skips the picker dialog; a date thirty years back clears the
        // age checks.
        form.onDateSet(yearsAgo(30));
        return form;
    }

    /**
     * A tester's stored answer for the signup (status 100, a message for the username) takes the
     * form on to the choose-username step.
     */
    private ChooseUsernameFragment chooseUsername() throws Exception {
        SignupFragment form = filledForm();
        // commit writes before returning, so the stored answer is in place when submit reads it.
        // Status 100 with a username message routes the form to choose-username with that message
        // on the field.
        activity.getSharedPreferences("preference_store", 0).edit().putInt("signup_test_flow", 100)
                .putString("signup_test_username", "Please pick another").commit();
        form.submitButton.performClick();
        AppHarness.idleUntil(() -> activity.getVisibleScreen() instanceof ChooseUsernameFragment);
        return (ChooseUsernameFragment) activity.getVisibleScreen();
    }

    /**
     * Same shift as in the validator test: a negative count gives a future date.
     */
    private static Calendar yearsAgo(int years) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        return date;
    }

    @Test
    public void completeSignupCreatesTheAccountAndLogsIntoTheApp() throws Exception {
        SignupFragment form = signupForm();
        form.emailField.setText("anna@example.com");
        form.passwordField.setText("secret");
        form.usernameField.setText("anna");
        // Here the date goes through the picker. Clicking the age field shows the dialog tagged
        // birthdate_dialog, and pending transactions are run so the tag lookup finds it.
        form.ageField.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ((BirthDatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("birthdate_dialog"))
                .onDateSet(null, 1990, Calendar.MARCH, 15);
        assertEquals(1990, form.getBirthdate().get(Calendar.YEAR));
        form.submitButton.performClick();
        // The status text is set as soon as submit is pressed, before the service answers; the
        // test then waits for the flow to finish.
        assertEquals("Checking your details…", form.errorView.getText().toString());
        AppHarness.idleUntil(() -> activity.isFinishing());
        assertTrue(web.hasAccount("anna"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("anna", AppHarness.lastRow(activity, SessionContract.CONTENT_URI, "username")[0]);
    }

    @Test
    public void experimentAtZeroLeavesOutTheEmailSignup() throws Exception {
        // This is set before the flow opens, so the experiment answer the start screen receives is
        // already zero.
        web.setPercentage("mobile-signup_email_group", 0);
        assertFalse(signupStart().emailSignupEnabled);
        activity.findViewById(R.id.button_primary).performClick();
        assertTrue(activity.getVisibleScreen() instanceof TryForFreeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.sign_up).getVisibility());
    }

    @Test
    public void formRefusesWhatTheValidatorRefuses() throws Exception {
        SignupFragment form = signupForm();
        form.passwordField.setText("abc");
        form.onDateSet(yearsAgo(5));
        // Submit checks every field. The missing email and username, the three-character password
        // and the five-year-old birth date each get their own error. Nothing is sent, so the
        // general error view stays hidden.
        form.submitButton.performClick();
        assertEquals("Please enter your email", form.emailField.getError().toString());
        assertEquals("Use at least 4 characters", form.passwordField.getError().toString());
        assertEquals("Please choose a username", form.usernameField.getError().toString());
        assertEquals("You are too young to sign up", form.ageField.getError().toString());
        assertEquals(View.GONE, form.errorView.getVisibility());
    }

    @Test
    public void takenUsernameShowsTheServiceSuggestionsOnTheForm() throws Exception {
        web.addAccount("bob", "bob@example.com");
        SignupFragment form = signupForm();
        // Moving focus from the username field to the password field triggers the availability
        // check, and the test waits for its error to arrive.
        form.usernameField.requestFocus();
        form.usernameField.setText("bob");
        form.passwordField.requestFocus();
        AppHarness.idleUntil(() -> form.usernameField.getError() != null);
        assertEquals("That username is taken", form.usernameField.getError().toString());
        // The suggestions come from the service for the taken name and also fill the field's
        // drop-down adapter.
        assertEquals(Arrays.asList("bob1", "bob2", "bob3"), form.suggestionsList);
        assertEquals(3, form.usernameField.getAdapter().getCount());
    }

    @Test
    public void checkWithoutAnAnswerLetsTheFormTryAgain() throws Exception {
        SignupFragment form = filledForm();
        // A second service is started only to get an address and is stopped at once, so the submit
        // finds nothing answering there. @After clears the overridden property.
        SignupWebService gone = new SignupWebService(0);
        System.setProperty("web_signup_url", gone.signupUrl());
        gone.stop();
        form.submitButton.performClick();
        // After the failure the submit button is enabled again and the error view says why.
        AppHarness.idleUntil(() -> form.submitButton.isEnabled());
        assertEquals("Could not reach the signup service", form.errorView.getText().toString());
        assertEquals(View.VISIBLE, form.errorView.getVisibility());
    }

    /**
     * The service refuses the account; the choose-username step shows why, and its button leads
     * to the login form, with the username filled in.
     */
    @Test
    public void refusedSignupGoesOnToChooseUsername() throws Exception {
        // An existing account with the same email makes the service refuse the signup.
        web.addAccount("someone", "anna@example.com");
        filledForm().submitButton.performClick();
        AppHarness.idleUntil(() -> activity.getVisibleScreen() instanceof ChooseUsernameFragment);
        ChooseUsernameFragment next = (ChooseUsernameFragment) activity.getVisibleScreen();
        // The choose-username step carries over the form's username and birth date.
        assertEquals("anna", next.usernameView.getText().toString());
        assertEquals(yearsAgo(30).get(Calendar.YEAR), next.birthDate.get(Calendar.YEAR));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This email already has an account. Please log in.", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button opens the login form with the username already filled in.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertTrue(activity.getVisibleScreen() instanceof MergeAccountFragment);
        assertEquals("anna", ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void storedTestAnswerIsShownAndTheSignupFinishesOnChooseUsername() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        // The stored message shows on the username field, and the test flow key is gone
        // afterwards, so the stored answer is used only once.
        assertEquals("Please pick another", form.usernameView.getError().toString());
        assertFalse(activity.getSharedPreferences("preference_store", 0).contains("signup_test_flow"));
        form.usernameView.setText("anna2");
        // Selecting position 1 of the gender spinner, then idling so its listener runs, leaves
        // done enabled.
        form.genderSpinner.setSelection(1);
        AppHarness.idle();
        assertTrue(form.doneButton.isEnabled());
        form.doneButton.performClick();
        AppHarness.idleUntil(() -> activity.isFinishing());
        assertTrue(web.hasAccount("anna2"));
    }

    @Test
    public void birthDateComesFromThePickerAndTermsOpenTheirText() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        // On this screen a touch-down on the age view, not a click, opens the picker dialog.
        form.ageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.getSupportFragmentManager().executePendingTransactions();
        BirthDatePickerFragment picker = (BirthDatePickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("birthdate_dialog");
        picker.onDateSet(null, 1990, Calendar.MARCH, 15);
        assertEquals(1990, form.birthDate.get(Calendar.YEAR));
        assertTrue(form.ageView.getText().length() > 0);

        WebView terms = (WebView) activity.findViewById(R.id.signup_terms);
        // The terms WebView's client handles the internal policy link itself by returning true. It
        // then opens TosTextActivity with the page's address in the url extra.
        assertTrue(shadowOf(terms).getWebViewClient().shouldOverrideUrlLoading(terms, "spotify:internal:signup:policy"));
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TosTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("https://www.example.com/legal/privacy/", text.getStringExtra("url"));
    }

    @Test
    public void chooseUsernameRefusesEmptyUsernameTooYoungAndMissingGender() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        form.usernameView.setText("");
        // The empty-username error appears as soon as the text changes, without a submit.
        assertEquals("Please choose a username", form.usernameView.getError().toString());
        form.usernameView.setText("anna");
        form.onDateSet(yearsAgo(5));
        assertEquals("You are too young to sign up", form.ageView.getError().toString());
        // A too-young age keeps done disabled. With a valid age, done can be clicked and reports
        // the missing gender on the spinner's first child view.
        assertFalse(form.doneButton.isEnabled());
        form.onDateSet(yearsAgo(30));
        form.doneButton.performClick();
        assertEquals("Please choose your gender", ((TextView) form.genderSpinner.getChildAt(0)).getError().toString());
    }

    @Test
    public void takenUsernameShowsTheServiceSuggestionsOnChooseUsername() throws Exception {
        web.addAccount("bob", "bob@example.com");
        ChooseUsernameFragment form = chooseUsername();
        form.usernameView.requestFocus();
        form.usernameView.setText("bob");
        form.ageView.requestFocus();
        // The wait is for this exact text rather than any error, because the stored test answer
        // already put a message on the field; String.valueOf also turns a null error into "null".
        AppHarness.idleUntil(() -> "That username is taken".equals(String.valueOf(form.usernameView.getError())));
        assertEquals(Arrays.asList("bob1", "bob2", "bob3"), form.suggestions);
        // Focus returns to the field before the drop-down is checked; its adapter holds the three
        // suggestions.
        form.usernameView.requestFocus();
        assertEquals(3, form.usernameView.getAdapter().getCount());
    }

    @Test
    public void signupStatusesShowTheirDialogs() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        // Each status pairs with the message at the same index. -1 gives the could-not-reach
        // message, and 120 takes its text from the country entry, shown in brackets. Each dialog
        // is dismissed so that the next latest dialog is the new one.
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
        // Status 100 with a username entry puts that message on the username field.
        form.onDataReceived(100, Collections.singletonMap("username", "That username is taken"));
        assertEquals("That username is taken", form.usernameView.getError().toString());
    }

    @Test
    public void signupAnswersThatArriveWhilePausedTakeEffectOnResume() throws Exception {
        ChooseUsernameFragment form = chooseUsername();
        // An answer received while paused is held; its dialog appears only after resume and an
        // idle.
        new Instrumentation().callActivityOnPause(activity);
        form.onDataReceived(-1, Collections.<String, String>emptyMap());
        new Instrumentation().callActivityOnResume(activity);
        AppHarness.idle();
        assertEquals("Could not reach the signup service.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        new Instrumentation().callActivityOnPause(activity);
        // A successful response received while paused finishes the flow on resume and stores the
        // username in the session row.
        form.onServiceResponse("anna", new PlaybackOptions());
        new Instrumentation().callActivityOnResume(activity);
        AppHarness.idleUntil(() -> activity.isFinishing());
        assertEquals("anna", AppHarness.lastRow(activity, SessionContract.CONTENT_URI, "username")[0]);
    }
}
