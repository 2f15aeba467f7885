/*
 * Collects a username, birth date and gender for a signup, checks each field, submits the form and
 * reacts to the result. The username watcher, the gender spinner listener and the date picker
 * callback (onDateSet) each update one field and then call updateButtonState. When the username
 * field loses focus, a ValidatedSignupRequest starts, and its ChooseUsernameValidationCallback
 * writes the outcome into the same views. The done button runs the field checks again and sends a
 * WebSignupHelper request with this fragment as its callback, which answers in onServiceResponse
 * or onDataReceived. An answer that arrives while the fragment is paused is stored in
 * pendingAnswer and replayed in onResume.
 */
package com.spotify.mobile.android.service.flow.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.service.PlaybackOptions;
import com.spotify.mobile.android.service.flow.login2.FlowHostFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.TosTextActivity;
import com.spotify.mobile.android.ui.fragments.BirthDatePickerFragment;
import com.spotify.mobile.android.ui.fragments.OnBirthDateSetListener;
import com.spotify.mobile.android.util.Assertion;
import com.spotify.mobile.android.util.ClientInfo;
import com.spotify.mobile.android.util.ServiceCallback;
import com.spotify.mobile.android.util.SignupUtil;
import com.spotify.mobile.android.util.SimpleTextWatcher;
import com.spotify.mobile.android.util.ValidatedSignupRequest;
import com.spotify.mobile.android.util.ValidationCallback;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.WebSignupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * The date picker delivers its choice through OnBirthDateSetListener, and the signup request
 * answers through ServiceCallback.
 */
public class ChooseUsernameFragment extends BaseLoginFragment implements OnBirthDateSetListener, ServiceCallback {
    AutoCompleteTextView usernameView;
    EditText ageView;
    Spinner genderSpinner;
    Button doneButton;
    ProgressBar progressBar;

    /**
     * Starts as "" rather than null, so the length checks in onClick and updateButtonState work
     * before anything is typed; the watcher stores the text trimmed.
     */
    String username = "";
    /**
     * Stays null until onDateSet or a restore sets it; updateButtonState treats null as not valid.
     */
    Calendar birthDate;
    /**
     * Null while the spinner shows its hint item at position 0, which keeps the done button
     * disabled.
     */
    WebSignupHelper.Gender gender;
    String email;
    String password;
    /**
     * The first entry prefills the username. The list feeds the drop-down only when it has more
     * than one entry. It is cleared when the field loses focus, and the validation callback may
     * replace it.
     */
    ArrayList<String> suggestions;
    private ViewTimeTracker viewTracker;
    /**
     * Replaced by a new request each time the username field loses focus.
     */
    ValidatedSignupRequest validationRequest;
    /**
     * True only between onResume and onPause. Every async callback checks it, so results that
     * arrive while paused don't touch views or show dialogs; the signup's answer waits in
     * pendingAnswer until onResume.
     */
    boolean resumed;
    /**
     * Holds one deferred answer at a time, so a later answer that arrives while paused overwrites
     * an earlier one.
     */
    Runnable pendingAnswer;
    private TextWatcher usernameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means input such as "   " counts as empty and gets the bad-username error.
            ChooseUsernameFragment.this.username = ChooseUsernameFragment.this.usernameView.getText().toString().trim();

            if (ChooseUsernameFragment.this.username.length() == 0) {
                ChooseUsernameFragment.this.usernameView.setError(
                        ChooseUsernameFragment.this.getActivity().getResources().getString(R.string.choose_username_bad_username));
                ChooseUsernameFragment.this.updateButtonState();
            } else {
                ChooseUsernameFragment.this.usernameView.setError(null);
                ChooseUsernameFragment.this.updateButtonState();
            }
        }
    };
    private AdapterView.OnItemSelectedListener genderListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the genderNames array built in onCreateView: 0 is the hint, 1 is
            // female and 2 is male; any other position leaves gender unchanged.
            if (position == 0) {
                gender = null;
                updateButtonState();
            }
            if (position == 1) {
                gender = WebSignupHelper.Gender.FEMALE;
                updateButtonState();
            } else if (position == 2) {
                gender = WebSignupHelper.Gender.MALE;
                updateButtonState();
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterview) {
        }
    };
    ValidationCallback validationCallback = new ChooseUsernameValidationCallback(this);

    /**
     * The bundle keys must match the ones onCreate reads; the flow fragment is later reached
     * through getFlowController.
     */
    public static ChooseUsernameFragment newInstance(FlowHostFragment flowFragment,
                                                     String email,
                                                     String password,
                                                     ArrayList<String> suggestions) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("password", password);
        bundle.putStringArrayList("suggestions", suggestions);
        ChooseUsernameFragment chooseUsernameFragment = new ChooseUsernameFragment();
        chooseUsernameFragment.setArguments(bundle);
        chooseUsernameFragment.setFlowFragment(flowFragment);
        return chooseUsernameFragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.email = this.getArguments().getString("email");
        this.password = this.getArguments().getString("password");
        this.suggestions = this.getArguments().getStringArrayList("suggestions");
        // Entered in onResume and left in onPause, so only the time the screen is resumed is
        // tracked.
        this.viewTracker = ViewTrackerFactory.createDefaultTracker(this.getActivity(), ViewUri.CHOOSE_USERNAME);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared first, so any callback from here on is deferred or dropped instead of touching
        // views.
        resumed = false;
        this.viewTracker.leave();
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        this.viewTracker.enter();
        // The slot is cleared before the answer runs. The answer finds resumed true and takes its
        // direct branch, so it is not stored again.
        if (this.pendingAnswer != null) {
            final Runnable answer = this.pendingAnswer;
            this.pendingAnswer = null;
            answer.run();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_signup_choose_username, container, false);
        this.usernameView = (AutoCompleteTextView) inflate.findViewById(R.id.signup_username);
        this.usernameView.addTextChangedListener(this.usernameWatcher);
        this.ageView = (EditText) inflate.findViewById(R.id.signup_age);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.choose_username_progress);
        // The order of this array defines the spinner positions that genderListener maps to gender
        // values.
        String[] genderNames = new String[]{getActivity().getResources().getString(R.string.choose_username_gender_hint),
                getActivity().getResources().getString(R.string.choose_username_gender_female),
                getActivity().getResources().getString(R.string.choose_username_gender_male)};
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.custom_spinner, genderNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.genderSpinner = (Spinner) inflate.findViewById(R.id.signup_gender_spinner);
        this.genderSpinner.setAdapter(arrayAdapter);
        this.genderSpinner.setOnItemSelectedListener(this.genderListener);
        WebView webView = (WebView) inflate.findViewById(R.id.signup_terms);
        String terms = getResources().getString(R.string.choose_username_accept_tos);
        // Wraps the terms resource in a full UTF-8 HTML page with fixed text and background
        // colours, so the WebView renders it as markup.
        String header = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/><style type=\"text/css\"> body { color: #000000; background-color: #ecebe7; }</style></head><body>";
        String footer = "</body></html>";
        // Loaded with a base URL, so links inside the terms resolve against it;
        // shouldOverrideUrlLoading handles every link that is clicked.
        webView.loadDataWithBaseURL("x-data://base", new StringBuilder(header).append(terms).append(footer).toString(), "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                int pageUrlId;
                if (url.equals("spotify:internal:signup:tos")) {
                    pageUrlId = R.string.choose_username_tos_url;
                } else if (url.equals("spotify:internal:signup:mobiletos")) {
                    pageUrlId = R.string.choose_username_mobile_tos_url;
                } else {
                    pageUrlId = url.equals("spotify:internal:signup:policy") ? R.string.choose_username_policy_url : 0;
                }
                if (pageUrlId != 0) {
                    ChooseUsernameFragment.this.startActivity(TosTextActivity.createIntent(
                            ChooseUsernameFragment.this.getActivity(), ChooseUsernameFragment.this.getString(pageUrlId), true));
                }
                return true;
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
            }
        });
        this.doneButton = (Button) inflate.findViewById(R.id.button_primary);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Checks run in order (username, then age, then gender); the first one that fails
                // shows its error and stops the submit.
                if (ChooseUsernameFragment.this.username.length() == 0) {
                    ChooseUsernameFragment.this.usernameView.setError(ChooseUsernameFragment.this.getActivity().getResources().getString(
                            R.string.choose_username_bad_username));
                    ChooseUsernameFragment.this.updateButtonState();
                } else if (!ChooseUsernameFragment.this.validateAge()) {
                    // validateAge has already set the age error, so only the button state needs
                    // updating.
                    ChooseUsernameFragment.this.updateButtonState();
                } else if (ChooseUsernameFragment.this.gender == null) {
                    ((TextView) ChooseUsernameFragment.this.genderSpinner.getChildAt(0)).setError(
                            ChooseUsernameFragment.this.getActivity().getResources().getString(
                                    R.string.choose_username_gender_required));
                    ChooseUsernameFragment.this.updateButtonState();
                } else {
                    ServiceLocator.get(ClientInfo.class);
                    // The button stays disabled and the progress bar stays visible until
                    // onDataReceived resets them.
                    ChooseUsernameFragment.this.doneButton.setEnabled(false);
                    ChooseUsernameFragment.this.doneButton.setText(
                            ChooseUsernameFragment.this.getResources().getString(R.string.choose_username_button_signing_in));
                    ChooseUsernameFragment.this.progressBar.setVisibility(View.VISIBLE);
                    Assertion.assertNotNull(ChooseUsernameFragment.this.getArguments(), "Initial arguments lost in signup");
                    final WebSignupHelper webSignupHelper = new WebSignupHelper(
                            ChooseUsernameFragment.this.getActivity(), ChooseUsernameFragment.this);
                    webSignupHelper.setEmail(ChooseUsernameFragment.this.email);
                    webSignupHelper.setPassword(ChooseUsernameFragment.this.password);
                    webSignupHelper.setUsername(ChooseUsernameFragment.this.username);
                    // Terms acceptance is sent as "1" on every submit.
                    webSignupHelper.setTermsAccepted("1");
                    webSignupHelper.setGender(ChooseUsernameFragment.this.gender);
                    webSignupHelper.setBirthDay(String.valueOf(ChooseUsernameFragment.this.birthDate.get(Calendar.DAY_OF_MONTH)));
                    // Calendar.MONTH counts from zero, so +1 gives the calendar month; for
                    // example, March is 2 and is sent as "3".
                    webSignupHelper.setBirthMonth(String.valueOf(ChooseUsernameFragment.this.birthDate.get(Calendar.MONTH) + 1));
                    webSignupHelper.setBirthYear(String.valueOf(ChooseUsernameFragment.this.birthDate.get(Calendar.YEAR)));
                    // prepare() is called after the form fields are set and before the creation
                    // fields; send() comes last and starts the request whose answer returns to
                    // this fragment.
                    webSignupHelper.prepare();
                    webSignupHelper.setCreationPoint("client_mobile");
                    webSignupHelper.setCreationFlow("client_mobile");
                    webSignupHelper.send();
                }
            }
        });
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Keys must match the ones read in onViewCreated; email, password and suggestions are
        // saved again so they survive without the arguments.
        bundle.putString("username", this.usernameView.getText().toString());
        bundle.putString("age", this.ageView.getText().toString());
        bundle.putSerializable("birthdate", this.birthDate);
        bundle.putInt("gender", this.genderSpinner.getSelectedItemPosition());
        bundle.putString("email", this.email);
        bundle.putString("password", this.password);
        bundle.putStringArrayList("suggestions", this.suggestions);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The restore needs the views bound in onCreateView, which runs before this method.
        if (savedInstanceState != null) {
            this.usernameView.setText(savedInstanceState.getString("username"));
            this.ageView.setText(savedInstanceState.getString("age"));
            this.birthDate = (Calendar) savedInstanceState.getSerializable("birthdate");
            this.genderSpinner.setSelection(savedInstanceState.getInt("gender"));
            this.email = savedInstanceState.getString("email");
            this.password = savedInstanceState.getString("password");
            this.suggestions = savedInstanceState.getStringArrayList("suggestions");
        }
        // Runs after the restore, so a first suggestion replaces any restored username text.
        // username is then set untrimmed, overwriting the trimmed value that setText passed
        // through the watcher.
        if (this.suggestions.size() > 0) {
            this.usernameView.setText(this.suggestions.get(0));
            this.username = this.usernameView.getText().toString();
        }
        this.usernameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // The drop-down appears only with two or more suggestions; a single suggestion is
                // already in the field.
                if (hasFocus) {
                    if (suggestions.size() > 1) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter(
                                ChooseUsernameFragment.this.getActivity(), android.R.layout.select_dialog_item, suggestions);
                        usernameView.setAdapter(arrayAdapter);
                        usernameView.showDropDown();
                    }
                }
                if (!hasFocus) {
                    // Clearing means the next focus shows no drop-down unless the validation
                    // callback supplies a new list; the request checks the current field text
                    // together with the email.
                    ChooseUsernameFragment.this.suggestions.clear();
                    validationRequest = new ValidatedSignupRequest(
                            ChooseUsernameFragment.this.getActivity(),
                            usernameView.getText().toString(),
                            email,
                            validationCallback);
                }
            }
        });
        // The age field only opens the date picker. The keyboard is hidden on every touch, and the
        // picker opens on ACTION_DOWN. Returning false leaves the default touch handling in
        // place.
        this.ageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager) ChooseUsernameFragment.this.getActivity()
                        .getSystemService("input_method"))
                        .hideSoftInputFromWindow(ChooseUsernameFragment.this.ageView.getWindowToken(), 0);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FragmentManager supportFragmentManager = ChooseUsernameFragment.this.getActivity().getSupportFragmentManager();
                    BirthDatePickerFragment datePicker = new BirthDatePickerFragment();
                    // Passes the current date so the picker opens on it; without a date the picker
                    // gets no arguments.
                    if (ChooseUsernameFragment.this.birthDate != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("birthdate", ChooseUsernameFragment.this.birthDate);
                        datePicker.setArguments(bundle);
                    }
                    datePicker.setOnBirthDateSetListener(ChooseUsernameFragment.this);
                    datePicker.show(supportFragmentManager, "birthdate_dialog");
                }
                return false;
            }
        });
    }

    @Override
    public final void onDateSet(Calendar calendar) {
        // Cloned so later changes to the picker's Calendar do not change the stored birth date.
        this.birthDate = (Calendar) calendar.clone();
        // Shown in the device's locale date format, for example 3/14/2000 in a US locale.
        this.ageView.setText(DateFormat.getDateFormat(this.getActivity()).format(this.birthDate.getTime()));
        // validateAge sets or clears the age error, which updateButtonState then reads.
        this.validateAge();
        this.updateButtonState();
    }

    /**
     * Maps SignupUtil.verifyAge on the birth time to an error on the age field. Any result other
     * than TOO_YOUNG or BAD_AGE clears the error and returns true.
     */
    final boolean validateAge() {
        Assertion.assertNotNull(
                this.birthDate,
                "should have been set when choosing birth date or before the button became clickable");
        switch (SignupUtil.verifyAge(this.birthDate.getTimeInMillis())) {
            case TOO_YOUNG:
                this.ageView.setError(this.getActivity().getString(R.string.choose_username_too_young));
                return false;
            case BAD_AGE:
                this.ageView.setError(this.getActivity().getString(R.string.choose_username_bad_age));
                return false;
            default:
                this.ageView.setError(null);
                return true;
        }
    }

    // The done button is enabled only with a username (a connection error still counts as valid),
    // a valid birth date and a chosen gender.
    final void updateButtonState() {
        boolean enabled = false;
        // Example: username "bob" showing the connection-error text, a birth date with no age
        // error, and gender FEMALE enables the button; any other username error disables it.
        if ((this.username.length() > 0
                && (this.usernameView.getError() == null || this.usernameView.getError().equals(
                getResources().getString(R.string.email_signup_connection_error))))
                && (this.birthDate != null && this.ageView.getError() == null)
                && this.gender != null) {
            enabled = true;
        }
        this.doneButton.setEnabled(enabled);
    }

    @Override
    public final void onServiceResponse(final String username, final PlaybackOptions playbackOptions) {
        // Kept for onResume while paused. The password comes from the original arguments, not from
        // the field restored out of saved state.
        if (this.resumed) {
            ((InputMethodManager) this.getActivity().getSystemService("input_method"))
                    .hideSoftInputFromWindow(this.usernameView.getWindowToken(), 0);
            // Hands the returned username and playback options to the flow controller, which
            // performs the login.
            this.getFlowController().logIn(username, this.getArguments().getString("password"), playbackOptions);
        } else {
            // The Runnable calls this method again from onResume, where resumed is true, so the
            // login then runs.
            this.pendingAnswer = new Runnable() {
                @Override
                public final void run() {
                    onServiceResponse(username, playbackOptions);
                }
            };
        }
    }

    public final LoginFlowController getFlowController() {
        // Requires the target fragment to be a FlowHostFragment whose controller for this fragment
        // is a LoginFlowController; otherwise the casts throw ClassCastException.
        return (LoginFlowController) ((FlowHostFragment) this.getTargetFragment()).getController(this);
    }

    @Override
    public final void onDataReceived(final int status, final Map<String, String> errors) {
        if (!this.resumed) {
            // Replays the same status and errors from onResume, so the dialog is shown once the
            // fragment is visible.
            this.pendingAnswer = new Runnable() {
                @Override
                public final void run() {
                    onDataReceived(status, errors);
                }
            };
        } else {
            // Resets the form before any dialog: button enabled with its normal label, progress
            // hidden.
            this.doneButton.setEnabled(true);
            this.doneButton.setText(this.getResources().getString(R.string.choose_username_button_done));
            this.progressBar.setVisibility(View.GONE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(this.getResources().getString(R.string.choose_username_alert_title));
            // Every dialog below is non-cancelable, so the user must pick one of its buttons.
            switch (status) {
                // Retry clicks done again, which reruns all checks and sends a new request; the
                // other button pops the back stack to the previous screen.
                case 5:
                    builder.setMessage(
                            this.getResources().getString(R.string.choose_username_alert_unknown));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.choose_username_alert_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.doneButton.performClick();
                                }
                            });
                    builder.setNegativeButton(
                            R.string.choose_username_alert_restart,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
                    break;
                case 10:
                    builder.setMessage(
                            this.getResources().getString(R.string.choose_username_alert_registered));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.choose_username_alert_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Passes the fragment's current username field, not a value
                                    // from the response.
                                    ChooseUsernameFragment.this.getFlowController().goToLogin(username);
                                }
                            });
                    break;
                case 20:
                    builder.setMessage(this.getResources().getString(R.string.choose_username_alert_email));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.choose_username_alert_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
                    break;
                case 100:
                    // A username error is shown on the field with no dialog. updateButtonState
                    // then disables the button unless the message equals the connection-error
                    // text.
                    String usernameError = errors.get("username");
                    if (usernameError != null) {
                        this.usernameView.setError(usernameError);
                        this.doneButton.setText(
                                this.getResources().getString(R.string.choose_username_button_done));
                        this.updateButtonState();
                        return;
                    }
                    builder.setMessage(
                            this.getResources().getString(R.string.choose_username_alert_form));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.choose_username_alert_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
                    break;
                case 120:
                    // The message lists the values of the errors map, for example "[first,
                    // second]"; OK finishes the activity.
                    builder.setMessage(errors.values().toString());
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.choose_username_alert_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.getActivity().finish();
                                }
                            });
                    break;
                case -1:
                    builder.setMessage(
                            this.getResources().getString(R.string.choose_username_alert_connection));
                    builder.setCancelable(false);
                    // Retry clicks done again; the other button finishes the whole activity.
                    builder.setPositiveButton(
                            R.string.choose_username_alert_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.doneButton.performClick();
                                }
                            });
                    builder.setNegativeButton(
                            R.string.choose_username_alert_shutdown,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.getActivity().finish();
                                }
                            });
                    break;
                // Any other status shows the form message and pops the back stack.
                default:
                    builder.setMessage(
                            this.getResources().getString(R.string.choose_username_alert_form));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.choose_username_alert_button, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    ChooseUsernameFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
                    break;
            }
            // The builder shows once for each path that reaches here; the username-error path
            // returned earlier without a dialog.
            builder.show();
        }
    }
}
