/*
 * Handles the results of a signup submission by updating SignupFragment's fields, suggestions and
 * loading state through its static helpers; each handler with a body first checks the fragment's
 * signupEnabled flag. When suggestions arrive with web signup on, it either replays test signup
 * data stored in PreferenceStore straight into the fragment's serviceCallback, or fills a
 * WebSignupHelper from the current form values and sends it. The fragment is shared state:
 * handlers read its fields and views at call time.
 */
package com.spotify.mobile.android.service.flow.login;

import android.view.View;

import com.google.common.collect.ImmutableList;
import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.util.ClientInfo;
import com.spotify.mobile.android.util.PreferenceStore;
import com.spotify.mobile.android.util.Preconditions;
import com.spotify.mobile.android.util.SignupCallback;
import com.spotify.mobile.android.util.WebSignupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

final class SignupFormCallbacks implements SignupCallback {
    final SignupFragment fragment;
    /**
     * When false, onSuggestions only clears fields, shows suggestions and stops loading, and sends
     * nothing.
     */
    private final boolean useWebSignup;

    SignupFormCallbacks(SignupFragment fragment, boolean useWebSignup) {
        super();
        this.fragment = fragment;
        this.useWebSignup = useWebSignup;
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onNetworkError() {
        // The form is only reset when the error view is showing.
        if((this.fragment.signupEnabled) && this.fragment.errorView.getVisibility() == View.VISIBLE) {
            SignupFragment.setLoading(this.fragment, false);
            SignupFragment.resetForm(this.fragment);
        }
    }

    @Override
    public final void onParseError() {
    }

    @Override
    public final void onSuggestions(ArrayList<String> suggestions) {
        if(this.fragment.signupEnabled) {
            SignupFragment.clearField(this.fragment.emailField);
            SignupFragment.clearField(this.fragment.passwordField);
            // The fragment gets both an ImmutableList copy and the original list; the copy stays
            // unchanged if the caller later mutates suggestions.
            SignupFragment.setSuggestions(this.fragment, ImmutableList.copyOf(suggestions));
            SignupFragment.setSuggestionsList(this.fragment, suggestions);
            SignupFragment.setLoading(this.fragment, false);
            if(this.useWebSignup) {
                // Submit is disabled before either branch sends, and nothing in this class enables
                // it again.
                this.fragment.submitButton.setEnabled(false);
                PreferenceStore preferences = PreferenceStore.getInstance(this.fragment.getActivity());
                // Integer.MIN_VALUE marks "no stored test flow"; any other stored int, for example
                // 3, becomes the first argument to onDataReceived.
                int testFlow = preferences.getInt(SignupFragment.KEY_TEST_FLOW, Integer.MIN_VALUE);
                // Stored test data is sent once instead of running the web signup, then cleared.
                if(testFlow != Integer.MIN_VALUE) {
                    this.fragment.submitButton.setText("Test it!");
                    HashMap<String, String> fields = new HashMap<String, String>();
                    String email = preferences.getString(SignupFragment.KEY_TEST_EMAIL, null);
                    String username = preferences.getString(SignupFragment.KEY_TEST_USERNAME, null);
                    String birthdate = preferences.getString(SignupFragment.KEY_TEST_BIRTHDATE, null);
                    String gender = preferences.getString(SignupFragment.KEY_TEST_GENDER, null);
                    // Only keys present in preferences go into the map, so onDataReceived may get
                    // fewer than four fields or an empty map.
                    if(email != null) {
                        fields.put("email", email);
                    }

                    if(username != null) {
                        fields.put("username", username);
                    }

                    if(birthdate != null) {
                        fields.put("birthdate", birthdate);
                    }

                    if(gender != null) {
                        fields.put("gender", gender);
                    }

                    // commit() writes synchronously, so the keys are gone before the data is
                    // delivered, and the next call takes the web signup branch.
                    preferences.edit().remove(SignupFragment.KEY_TEST_FLOW).remove(SignupFragment.KEY_TEST_EMAIL).remove(SignupFragment.KEY_TEST_USERNAME).remove(SignupFragment.KEY_TEST_BIRTHDATE).remove(SignupFragment.KEY_TEST_GENDER).commit();
                    this.fragment.serviceCallback.onDataReceived(testFlow, fields);
                }
                else {
                    WebSignupHelper helper = new WebSignupHelper(this.fragment.getActivity(), this.fragment.serviceCallback);
                    helper.setEmail(this.fragment.getEmail());
                    helper.setPassword(SignupFragment.getPassword(this.fragment));
                    helper.setUsername(this.fragment.getUsername());
                    helper.setVersion("1");
                    helper.setListener(this.fragment.signupListener);
                    Calendar calendar = Preconditions.checkNotNull(this.fragment.getBirthdate());
                    // Months are zero-based, so March is 2 and is sent as "3".
                    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                    String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                    String year = String.valueOf(calendar.get(Calendar.YEAR));
                    // Values are not zero-padded, so a fifth day is sent as "5".
                    helper.setBirthDay(day);
                    helper.setBirthMonth(month);
                    helper.setBirthYear(year);
                    helper.prepare();
                    ServiceLocator.get(ClientInfo.class);
                    helper.setCreationPoint("client_mobile");
                    helper.setReferrer("client_mobile");
                    helper.send();
                }
            }
        }
    }

    @Override
    public final void onSuggestionsWithErrors(ArrayList<String> suggestions, Map<String, String> errors) {
        if(this.fragment.signupEnabled) {
            // A key missing from errors gives null, which is passed to setFieldError as is.
            SignupFragment.setFieldError(this.fragment.emailField, errors.get("email"));
            SignupFragment.setFieldError(this.fragment.usernameField, errors.get("username"));
            SignupFragment.setSuggestions(this.fragment, ImmutableList.copyOf(suggestions));
            SignupFragment.setSuggestionsList(this.fragment, suggestions);
            SignupFragment.setLoading(this.fragment, false);
        }
    }
}
