/*
 * Shows the login start screen and keeps a per-device flag saying whether email signup is on for
 * an experiment. onCreate loads the last stored flag from PreferenceStore under EXPERIMENT_KEY and
 * creates a WebLoopTest with a listener that receives a rollout percentage, may redraw the flag,
 * and saves it back. Clicks go to an EmailSignupListener taken from the host FlowHostFragment's
 * state, and only the primary button passes the flag.
 */
package com.spotify.mobile.android.service.flow.login;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.spotify.mobile.android.service.flow.login2.FlowHostFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.util.ExperimentKey;
import com.spotify.mobile.android.util.PreferenceStore;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;
import com.spotify.mobile.android.util.WebLoopTest;
import com.spotify.mobile.android.util.LoopCountListener;

import java.util.Random;

public class EmailSignupFragment extends BaseLoginFragment {
    static final ExperimentKey EXPERIMENT_KEY;
    private Button loginButton;
    private TextView loginText;
    /**
     * Built in the constructor, but it reads preferences, which only onCreate sets; the
     * WebLoopTest that receives it is created after that assignment.
     */
    private LoopCountListener experimentListener;
    /**
     * Package-visible; false until onCreate loads the stored value, and overwritten whenever the
     * listener rolls.
     */
    boolean emailSignupEnabled;
    PreferenceStore preferences;
    private Button primaryButton;
    private WebLoopTest experiment;
    private ViewTimeTracker viewLogger;

    static {
        EXPERIMENT_KEY = ExperimentKey.create("mobile-signup_email_group");
    }

    public EmailSignupFragment() {
        super();
        this.experimentListener = new LoopCountListener() {
            @Override
            public void onResult(int percentage) {
                // Roll once unless the rollout is all-or-nothing; the stored result is kept otherwise.
                if(percentage == 100 || percentage == 0 || !EmailSignupFragment.this.preferences.contains(EmailSignupFragment.EXPERIMENT_KEY)) {
                    // Example: at 30, nextInt(100) gives 0 to 99, so draws 0 to 29 turn signup on
                    // for about 30 percent of devices; at 0 it is always off, and at 100 it is on
                    // without drawing.
                    EmailSignupFragment.this.emailSignupEnabled = percentage == 100 || new Random().nextInt(100) < percentage;
                    // apply() saves in the background; the next onCreate reads this as its
                    // starting flag.
                    EmailSignupFragment.this.preferences.edit().putBoolean(EmailSignupFragment.EXPERIMENT_KEY, EmailSignupFragment.this.emailSignupEnabled).apply();
                }
            }
        };
    }

    public final EmailSignupListener getCallbacks() {
        // The target fragment must be a FlowHostFragment whose state for this fragment is an
        // EmailSignupListener, or the casts throw ClassCastException.
        return (EmailSignupListener)((FlowHostFragment)this.getTargetFragment()).getState(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_start, container, false);
        this.primaryButton = ((Button)view.findViewById(R.id.button_primary));
        this.loginButton = ((Button)view.findViewById(R.id.button_login));
        // findViewById may return null for loginButton and loginText, which is why onViewCreated
        // checks both; primaryButton is used unchecked.
        this.loginText = ((TextView)view.findViewById(R.id.login));
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewLogger = ViewTrackerFactory.createDefaultTracker(this.getActivity(), ViewUri.LOGIN_START);
        this.preferences = PreferenceStore.getInstance(this.getActivity());
        this.emailSignupEnabled = this.preferences.getBoolean(EmailSignupFragment.EXPERIMENT_KEY, false);
        this.experiment = new WebLoopTest(this.getActivity(), "mobile-signup_email_group", this.experimentListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.viewLogger.leave();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.viewLogger.enter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Reads the flag at click time, so a percentage that arrives after the view is
                // shown changes what the next click sends.
                EmailSignupFragment.this.getCallbacks().onEmailSignupToggled(EmailSignupFragment.this.emailSignupEnabled);
            }
        });
        if(this.loginButton != null) {
            this.loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    EmailSignupFragment.this.getCallbacks().onEmailSignupClicked();
                }
            });
        }

        if(this.loginText != null) {
            // The string resource is parsed as HTML so its markup shows as styled text.
            this.loginText.setText(Html.fromHtml(this.getActivity().getString(R.string.login_start_button_login)));
            this.loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    EmailSignupFragment.this.getCallbacks().onEmailSignupClicked();
                }
            });
        }
    }
}
