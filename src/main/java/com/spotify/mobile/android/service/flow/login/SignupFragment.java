package com.spotify.mobile.android.service.flow.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.service.flow.login2.FlowHostFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.SuggestionSignupRequest;
import com.spotify.mobile.android.util.SuggestionsCallback;

import java.util.ArrayList;

/**
 * First signup step: the email and password. The web signup service checks the email and suggests
 * usernames for it, and ChooseUsernameFragment takes all three on.
 */
public class SignupFragment extends BaseLoginFragment {
    EditText emailField;
    EditText passwordField;
    Button submitButton;

    public static SignupFragment newInstance(FlowHostFragment flowFragment) {
        SignupFragment fragment = new SignupFragment();
        fragment.setFlowFragment(flowFragment);
        return fragment;
    }

    public final String getEmail() {
        return emailField.getText().toString().trim();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        emailField = (EditText) view.findViewById(R.id.signup_email);
        passwordField = (EditText) view.findViewById(R.id.signup_password);
        submitButton = (Button) view.findViewById(R.id.button_primary);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                submit();
            }
        });
        return view;
    }

    final void submit() {
        final String email = getEmail();
        final String password = passwordField.getText().toString();
        if (email.length() == 0) {
            emailField.setError(getString(R.string.signup_email_required));
            return;
        }
        if (password.length() == 0) {
            passwordField.setError(getString(R.string.signup_password_required));
            return;
        }
        submitButton.setEnabled(false);
        new SuggestionSignupRequest(getActivity(), email, new SuggestionsCallback() {
            @Override
            public void onSuggestions(ArrayList<String> suggestions) {
                if (isResumed()) {
                    submitButton.setEnabled(true);
                    FlowHostFragment flow = (FlowHostFragment) getTargetFragment();
                    ((FlowActivity) getActivity()).switchScreen(
                            ChooseUsernameFragment.newInstance(flow, email, password, suggestions),
                            FlowActivity.AnimationDirection.NONE);
                }
            }

            @Override
            public void onError(String message) {
                showError(message);
            }

            @Override
            public void onNetworkError() {
                showError(getString(R.string.email_signup_connection_error));
            }

            @Override
            public void onParseError() {
                showError(getString(R.string.choose_username_verification_error));
            }
        });
    }

    final void showError(String message) {
        if (isResumed()) {
            submitButton.setEnabled(true);
            emailField.setError(message);
        }
    }
}
