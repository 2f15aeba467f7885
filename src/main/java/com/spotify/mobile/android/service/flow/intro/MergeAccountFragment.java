/*
 * Shows a username and password form for logging in to an account to merge, and passes the
 * credentials and back presses to the MergeListener that the target fragment's getState returns.
 * The host reports progress through updateLoginState and failures through dispatched events, which
 * handleEvent turns into toasts. While loggingIn is true, refreshViews disables the fields and the
 * button and relabels the button, and back presses are swallowed. A time tracker is entered in
 * onResume and left in onPause.
 */
package com.spotify.mobile.android.service.flow.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ToastHelper;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public class MergeAccountFragment extends BaseIntroFragment {
    EditText usernameField;
    EditText passwordField;
    private Button loginButton;
    private TextView forgotPasswordText;
    /**
     * True only while the last updateLoginState call passed 3; refreshViews and onBackPressed both
     * read it.
     */
    private boolean loggingIn;
    private ViewTimeTracker impressionLogger;
    private Context appContext;

    public static MergeAccountFragment newInstance(
            com.spotify.mobile.android.service.flow.login2.FlowHostFragment flowFragment) {
        MergeAccountFragment fragment = new MergeAccountFragment();
        fragment.setFlowFragment(flowFragment);
        return fragment;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // handleEvent passes this application context to the toast helpers.
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each newly created fragment starts out not logging in.
        this.loggingIn = false;
        this.impressionLogger = ViewTrackerFactory.createViewTracker(this.getActivity(), ViewUri.INTRO_MERGE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.impressionLogger.enter();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.impressionLogger.leave();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_merge, container, false);
        this.usernameField = (EditText)view.findViewById(R.id.username);
        this.passwordField = (EditText)view.findViewById(R.id.password);
        this.loginButton = (Button)view.findViewById(R.id.button_primary);
        this.forgotPasswordText = (TextView)view.findViewById(R.id.forgot_password);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The username is trimmed, so "  bob " is sent as "bob", but the password is
                // passed exactly as typed and keeps any spaces.
                MergeAccountFragment.this.getListener().onLogin(
                        MergeAccountFragment.this.usernameField.getText().toString().trim(),
                        MergeAccountFragment.this.passwordField.getText().toString());
            }
        });
        this.forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Uri uri = Uri.parse(MergeAccountFragment.this.getString(R.string.login_url_forgot_password));
                // Opens the forgot-password URL from resources with the generic VIEW action, and
                // the system picks the app that handles it.
                MergeAccountFragment.this.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
        // Applies the current loggingIn value now that the views exist.
        this.refreshViews();
    }

    @Override
    protected final void handleEvent(int event) {
        // Event 1 shows the login error and event 2 the merge error; any other value is ignored.
        switch(event) {
        case 1:
            ToastHelper.showLoginError(this.appContext);
            break;
        case 2:
            ToastHelper.showMergeError(this.appContext);
            break;
        default:
            break;
        }

    }

    public final void updateLoginState(int state) {
        // Only 3 counts as logging in: 3 disables the form, and any later other value enables it
        // again.
        this.loggingIn = state == 3;
        this.refreshViews();
    }

    /**
     * Fills in the username of an account that the user was sent here to log in to.
     */
    public final void setUsername(String username) {
        // Must be called after onCreateView, since usernameField is null before then.
        this.usernameField.setText(username);
    }

    private void refreshViews() {
        // Skipped while getView() is null. The field views are assigned only in onCreateView, and
        // onViewCreated calls this again once they exist.
        if(this.getView() != null) {
            this.usernameField.setEnabled(!this.loggingIn);
            this.passwordField.setEnabled(!this.loggingIn);
            this.loginButton.setText(this.loggingIn?R.string.intro_merge_button_logging_in_and_merging:R.string.intro_merge_button_login);
            this.loginButton.setEnabled(!this.loggingIn);
        }

    }

    @Override
    public final boolean onBackPressed() {
        // While a login is in progress the back press is still consumed, but the listener isn't
        // told, so the page stays put.
        if(!this.loggingIn) {
            this.getListener().onBack();
        }

        return true;
    }

    // The hosting flow fragment supplies the listener for this page.
    public final MergeListener getListener() {
        return (MergeListener)((com.spotify.mobile.android.service.flow.login2.FlowHostFragment)this
                .getTargetFragment()).getState(this);
    }
}
