/*
 * Collects a signup form and takes it through two checks before any account is made. onCreateView
 * wires three triggers: leaving a non-empty username runs check(false), tapping the age field
 * opens a BirthDatePickerFragment whose choice returns through onDateSet, and the submit button
 * runs checkForm and, only when every field passes, sets the loading state and runs check(true).
 * Both checks send a BirthdaySignupRequest with a SignupFormCallbacks holding this fragment. The
 * static helpers below are given the fragment as an argument and set its field errors, suggestions
 * and loading state. The serviceCallback and signupListener answers act only while signupEnabled,
 * which onResume sets and onPause clears.
 */
package com.spotify.mobile.android.service.flow.login;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.spotify.mobile.android.service.PlaybackOptions;
import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.service.flow.login2.FlowHostFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.BirthDatePickerFragment;
import com.spotify.mobile.android.ui.fragments.OnBirthDateSetListener;
import com.spotify.mobile.android.util.BirthdaySignupRequest;
import com.spotify.mobile.android.util.ExperimentKey;
import com.spotify.mobile.android.util.ServiceCallback;
import com.spotify.mobile.android.util.SignupListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * The signup form: email, password, username and birth date. LoginValidator checks them on the
 * device, the web signup service checks them again (SignupFormCallbacks) and, when it agrees, the
 * form sends the account. A created account logs in through the flow; a refused one goes on to
 * ChooseUsernameFragment, which shows the service's answer and finishes the signup.
 */
public class SignupFragment extends BaseLoginFragment implements OnBirthDateSetListener {
    /**
     * A tester's stored answer for the next signup: its status and the field messages, which the
     * form shows instead of sending the account (see SignupFormCallbacks).
     */
    static final ExperimentKey KEY_TEST_FLOW = ExperimentKey.create("signup_test_flow");
    static final ExperimentKey KEY_TEST_EMAIL = ExperimentKey.create("signup_test_email");
    static final ExperimentKey KEY_TEST_USERNAME = ExperimentKey.create("signup_test_username");
    static final ExperimentKey KEY_TEST_BIRTHDATE = ExperimentKey.create("signup_test_birthdate");
    static final ExperimentKey KEY_TEST_GENDER = ExperimentKey.create("signup_test_gender");

    /**
     * True while the form shows; answers that arrive later are dropped.
     */
    boolean signupEnabled;
    EditText emailField;
    EditText passwordField;
    AutoCompleteTextView usernameField;
    EditText ageField;
    Button submitButton;
    /**
     * The form's status line: shown while its check runs, and after a request that got no answer.
     */
    TextView errorView;
    /**
     * Null until the picker returns a date; onDateSet stores a clone, and checkForm marks the age
     * field itself while this is still null.
     */
    Calendar birthDate;
    /**
     * Replaced by setSuggestionsList; onDataReceived copies it and puts the typed username first,
     * so suggestions [b, c] with username a give the next screen [a, b, c].
     */
    ArrayList<String> suggestionsList = new ArrayList<String>();

    /**
     * The web signup's answer.
     */
    final ServiceCallback serviceCallback = new ServiceCallback() {
        @Override
        public void onServiceResponse(String username, PlaybackOptions options) {
            // A success that arrives while the fragment is paused is dropped. The password is read
            // from the field now, not when the request was sent.
            if (signupEnabled) {
                getFlowController().logIn(username, getPassword(SignupFragment.this), options);
            }
        }

        /**
         * The service refused the account: the choose-username step shows why, with this form's
         * username first and its birth date filled in; back from it returns here.
         */
        @Override
        public void onDataReceived(int status, Map<String, String> fields) {
            if (signupEnabled) {
                // Copied so that inserting the username at index 0 leaves suggestionsList itself
                // unchanged.
                ArrayList<String> usernames = new ArrayList<String>(suggestionsList);
                usernames.add(0, getUsername());
                ChooseUsernameFragment next = ChooseUsernameFragment.newInstance((FlowHostFragment) getTargetFragment(),
                        getEmail(), getPassword(SignupFragment.this), usernames);
                ((FlowActivity) getActivity()).switchScreen(next, FlowActivity.AnimationDirection.NONE);
                // The new screen gets the birth date and then the service's status and field
                // messages by direct calls after switchScreen, not through its arguments.
                next.onDateSet(birthDate);
                next.onDataReceived(status, fields);
            }
        }
    };

    /**
     * Hears the web signup get no answer, or one it could not read: the form is ready again.
     */
    final SignupListener signupListener = new SignupListener() {
        @Override
        public void onError(String message) {
        }

        @Override
        public void onNetworkError() {
            if (signupEnabled) {
                // Order matters: setLoading hides errorView, and resetForm then shows it again
                // with the connection message; the other way round the message would stay hidden.
                setLoading(SignupFragment.this, false);
                resetForm(SignupFragment.this);
            }
        }

        @Override
        public void onParseError() {
            if (signupEnabled) {
                // As in onNetworkError, setLoading hides errorView first, and only then is it
                // given the unknown-error text and shown.
                setLoading(SignupFragment.this, false);
                errorView.setText(R.string.choose_username_alert_unknown);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The host goes to setFlowFragment; later, getFlowController and onDataReceived expect
     * getTargetFragment to be a FlowHostFragment.
     */
    public static SignupFragment newInstance(FlowHostFragment flowFragment) {
        SignupFragment fragment = new SignupFragment();
        fragment.setFlowFragment(flowFragment);
        return fragment;
    }

    public final String getEmail() {
        // Trimmed, so spaces around the address never reach the validator or the request.
        return emailField.getText().toString().trim();
    }

    public final String getUsername() {
        return usernameField.getText().toString().trim();
    }

    public final Calendar getBirthdate() {
        return birthDate;
    }

    /**
     * Not trimmed, unlike email and username: a password with leading or trailing spaces is
     * checked and sent with them.
     */
    static String getPassword(SignupFragment fragment) {
        return fragment.passwordField.getText().toString();
    }

    final LoginFlowController getFlowController() {
        // The host finds the controller by this fragment's runtime class, so it must have been
        // stored with putState under SignupFragment.class; with nothing stored the result is null.
        return (LoginFlowController) ((FlowHostFragment) getTargetFragment()).getController(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        emailField = (EditText) view.findViewById(R.id.signup_email);
        passwordField = (EditText) view.findViewById(R.id.signup_password);
        usernameField = (AutoCompleteTextView) view.findViewById(R.id.signup_username);
        ageField = (EditText) view.findViewById(R.id.signup_age);
        errorView = (TextView) view.findViewById(R.id.signup_status);
        submitButton = (Button) view.findViewById(R.id.button_primary);
        // Leaving the username asks the service about it, for its errors and suggestions only.
        usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View field, boolean hasFocus) {
                // Gaining focus never triggers a check, and an empty username is not sent.
                if (!hasFocus && getUsername().length() > 0) {
                    check(false);
                }
            }
        });
        ageField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                BirthDatePickerFragment picker = new BirthDatePickerFragment();
                // The picker reports back through onDateSet on this fragment; the tag names the
                // dialog in the fragment manager.
                picker.setOnBirthDateSetListener(SignupFragment.this);
                picker.show(getFragmentManager(), "birthdate_dialog");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // checkForm runs all four checks even after one fails, so every bad field shows
                // its error at once; setLoading disables the button, and onNetworkError and
                // onParseError enable it again.
                if (checkForm()) {
                    setLoading(SignupFragment.this, true);
                    check(true);
                }
            }
        });
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume and cleared on every pause: answers that arrive while paused are
        // ignored, and one that arrives after a resume is handled.
        signupEnabled = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        signupEnabled = false;
    }

    @Override
    public final void onDateSet(Calendar date) {
        // Cloned so later changes to the picker's Calendar leave the stored date alone; the field
        // shows it in the device's date format from android.text.format.DateFormat and loses any
        // earlier error.
        birthDate = (Calendar) date.clone();
        ageField.setText(DateFormat.getDateFormat(getActivity()).format(birthDate.getTime()));
        ageField.setError(null);
    }

    /**
     * The device's checks; each field shows what is wrong with it. True when nothing is.
     */
    final boolean checkForm() {
        // Each validator reports through a FieldCallbacks bound to one field, which sets or clears
        // that field's error; the result is read back from the fields' errors, not from the
        // validators.
        new LoginValidator(new FieldCallbacks(emailField)).checkEmail(getEmail());
        new LoginValidator(new FieldCallbacks(passwordField)).checkPassword(getPassword(this));
        new LoginValidator(new FieldCallbacks(usernameField)).checkUsername(getUsername());
        // With no date picked, the validator is skipped and the age field gets the bad-age message
        // directly.
        if (birthDate == null) {
            setFieldError(ageField, getString(R.string.choose_username_bad_age));
        } else {
            new LoginValidator(new FieldCallbacks(ageField)).checkBirthdate(birthDate);
        }
        return emailField.getError() == null && passwordField.getError() == null
                && usernameField.getError() == null && ageField.getError() == null;
    }

    /**
     * The service's check of the form; with useWebSignup the account is sent when it passes.
     */
    final void check(boolean useWebSignup) {
        // useWebSignup is false when the username field loses focus and true from the submit
        // button; the answer comes back through SignupFormCallbacks, which holds this fragment.
        new BirthdaySignupRequest(getActivity(), getEmail(), getUsername(), birthDate,
                new SignupFormCallbacks(this, useWebSignup));
    }

    static void setLoading(SignupFragment fragment, boolean loading) {
        // The checking text is set even when loading is false, though the view is then hidden; a
        // caller that wants a message shown afterwards sets it after this call.
        fragment.submitButton.setEnabled(!loading);
        fragment.errorView.setText(R.string.signup_checking);
        fragment.errorView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * After a request that got no answer: the form says so and takes another try.
     */
    static void resetForm(SignupFragment fragment) {
        fragment.errorView.setText(R.string.email_signup_connection_error);
        fragment.errorView.setVisibility(View.VISIBLE);
    }

    static void clearField(TextView field) {
        setFieldError(field, null);
    }

    /**
     * The service's message for a field is shown as its error; null clears it.
     */
    static void setFieldError(TextView field, String message) {
        field.setError(message);
    }

    /**
     * The service's usernames are offered under the username field.
     */
    static void setSuggestions(SignupFragment fragment, ImmutableList<String> suggestions) {
        // A new adapter is made on every call, so only the latest suggestions are offered;
        // select_dialog_item is a platform row layout.
        fragment.usernameField.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
                android.R.layout.select_dialog_item, suggestions));
    }

    /**
     * Kept for the choose-username step.
     */
    static void setSuggestionsList(SignupFragment fragment, ArrayList<String> suggestions) {
        // Kept by reference, not copied; onDataReceived copies it before adding to it.
        fragment.suggestionsList = suggestions;
    }

    /**
     * Shows LoginValidator's verdict on one field as its error.
     */
    static final class FieldCallbacks implements LoginFlowCallbacks {
        private final TextView field;

        FieldCallbacks(TextView field) {
            this.field = field;
        }

        /**
         * Zero clears the field's error; any other value is a string resource looked up through
         * the field's context.
         */
        private void show(int message) {
            setFieldError(field, message == 0 ? null : field.getContext().getString(message));
        }

        @Override
        public void onBadAge() {
            show(R.string.choose_username_bad_age);
        }

        @Override
        public void onTooYoung() {
            show(R.string.choose_username_too_young);
        }

        @Override
        public void onAgeValid() {
            show(0);
        }

        @Override
        public void onEmailEmpty() {
            show(R.string.signup_email_required);
        }

        @Override
        public void onEmailValid() {
            show(0);
        }

        @Override
        public void onInputTooShort() {
            show(R.string.signup_too_short);
        }

        @Override
        public void onInputValid() {
            show(0);
        }

        @Override
        public void onUsernameEmpty() {
            show(R.string.choose_username_bad_username);
        }
    }
}
