/*
 * Shows one welcome page whose buttons depend on the page number and feature values passed in its
 * arguments, and reports every tap to the WelcomeListener that the target fragment's getState
 * returns. newInstance stores page, features and license URI in the arguments bundle, and onCreate
 * reads them back. onCreateView looks up the views, and onViewCreated wires the buttons, the
 * opt-in check box and the terms text. The time tracker is entered in onResume and left in
 * onPause. applyState pushes a new opt-in value to the check box once the views exist, and every
 * back press is consumed and passed to the listener.
 */
package com.spotify.mobile.android.service.flow.intro;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.spotify.mobile.android.provider.FeatureFlags;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.TosTextActivity;
import com.spotify.mobile.android.util.FlowState;
import com.spotify.mobile.android.util.ViewTimeTracker;
import com.spotify.mobile.android.util.ViewTrackerFactory;
import com.spotify.mobile.android.util.ViewUri;

public class IntroWelcomeFragment extends BaseIntroFragment {
    /**
     * Copied from the arguments in onCreate. onViewCreated treats only 1, 4 and 5 specially; any
     * other value leaves the buttons as the layout defines them.
     */
    private int page;
    private int features;
    private String licenseUri;
    Button facebookButton;
    private Button primaryButton;
    private Button secondaryButton;
    private CheckBox optInCheckBox;
    private TextView licenseText;
    private ViewTimeTracker impressionLogger;

    /**
     * The keys "page", "features" and "license_uri" must match the keys read back in onCreate.
     */
    public static IntroWelcomeFragment newInstance(
            com.spotify.mobile.android.service.flow.login2.FlowHostFragment flowFragment, int page,
            int features, String licenseUri) {
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        arguments.putInt("features", features);
        arguments.putString("license_uri", licenseUri);
        IntroWelcomeFragment fragment = new IntroWelcomeFragment();
        fragment.setArguments(arguments);
        fragment.setFlowFragment(flowFragment);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.page = this.getArguments().getInt("page");
        this.features = this.getArguments().getInt("features");
        this.licenseUri = this.getArguments().getString("license_uri");
        // onResume and onPause call enter and leave on this tracker, so it has to be created here,
        // before the fragment resumes.
        this.impressionLogger = ViewTrackerFactory.createViewTracker(getActivity(), ViewUri.INTRO);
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
    public final void applyState(FlowState state) {
        // The check box is null until onCreateView has run, so a state applied earlier is dropped;
        // onViewCreated later reads the opt-in value from the listener instead.
        if(this.optInCheckBox != null) {
            this.optInCheckBox.setChecked(state.isOptedIn());
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_intro, container, false);
        this.optInCheckBox = (CheckBox)view.findViewById(R.id.og);
        this.facebookButton = (Button)view.findViewById(R.id.button_facebook);
        this.primaryButton = (Button)view.findViewById(R.id.button_primary);
        this.secondaryButton = (Button)view.findViewById(R.id.button_secondary);
        this.licenseText = (TextView)view.findViewById(R.id.license);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: on page 1 with existing login enabled, two buttons appear, primary calling
        // onLoginExisting and secondary calling onContinue; with it disabled, only the primary
        // button appears and it calls onContinue.
        switch(this.page) {
        case 1:
            if(FeatureFlags.isExistingLoginEnabled(this.features)) {
                this.primaryButton.setVisibility(View.VISIBLE);
                this.primaryButton.setText(R.string.intro_intro_button_existing_spotify);
                this.primaryButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        IntroWelcomeFragment.this.getListener().onLoginExisting();
                    }
                });
                this.secondaryButton.setVisibility(View.VISIBLE);
                this.secondaryButton.setText(R.string.intro_intro_button_new_letsgo);
                this.secondaryButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        IntroWelcomeFragment.this.getListener().onContinue();
                    }
                });
            } else {
                this.primaryButton.setVisibility(View.VISIBLE);
                this.primaryButton.setText(R.string.intro_intro_button_okay_thanks);
                this.primaryButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        IntroWelcomeFragment.this.getListener().onContinue();
                    }
                });
            }
            break;
        // Pages 4 and 5 share the same setup: with Facebook enabled they show the Facebook button
        // plus a decline button, otherwise a single continue button.
        case 4:
        case 5:
            if(FeatureFlags.isFacebookEnabled(this.features)) {
                this.facebookButton.setVisibility(View.VISIBLE);
                this.facebookButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        IntroWelcomeFragment.this.getListener().onFacebookLogin();
                        // The button is disabled after the listener is notified, so further taps
                        // do nothing until a new view is built.
                        IntroWelcomeFragment.this.facebookButton.setEnabled(false);
                        IntroWelcomeFragment.this.facebookButton.setText(R.string.intro_intro_button_connecting);
                    }
                });
                this.secondaryButton.setVisibility(View.VISIBLE);
                this.secondaryButton.setText(R.string.intro_intro_button_no_thanks);
                this.secondaryButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        IntroWelcomeFragment.this.getListener().onDecline();
                    }
                });
            } else {
                this.primaryButton.setVisibility(View.VISIBLE);
                this.primaryButton.setText(R.string.intro_intro_button_okay_thanks);
                this.primaryButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IntroWelcomeFragment.this.getListener().onContinue();
                    }
                });
            }
            break;
        default:
            break;
        }

        // The check box is set up on every page, whatever the switch chose. A tap only reports
        // onOptInToggled, so the box shows whatever the widget toggled to until applyState sets it
        // again.
        this.optInCheckBox.setVisibility(FeatureFlags.isOptInVisible(this.features)?View.VISIBLE:View.GONE);
        this.optInCheckBox.setChecked(this.getListener().isOptedIn());
        this.optInCheckBox.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                IntroWelcomeFragment.this.getListener().onOptInToggled();
            }
        });
        String policyUrl = this.getString(R.string.choose_username_policy_url);
        // The string resource takes the license URI and the policy URL as format arguments and
        // gives HTML whose links are rewritten below.
        String tosText = this.getString(R.string.intro_intro_tos_text, this.licenseUri, policyUrl);
        this.licenseText.setLinksClickable(true);
        // LinkMovementMethod is what makes the ClickableSpans set below respond to taps in this
        // TextView.
        this.licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned html = Html.fromHtml(tosText);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);

        // Replace plain links with spans that open the terms inside the app.
        for(URLSpan span : html.getSpans(0, html.length(), URLSpan.class)) {
            final String url = span.getURL();
            // Spans are read from html but edited on builder. builder was copied from html, so the
            // start, end and flags taken from html give the same positions in builder.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                public final void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link drawing, such as its colour, but drops the underline.
                    ds.setUnderlineText(false);
                }

                public final void onClick(View widget) {
                    // The captured url goes to TosTextActivity instead of the default URLSpan
                    // handling.
                    IntroWelcomeFragment.this.startActivity(TosTextActivity.createIntent(IntroWelcomeFragment.this.getActivity(), url, false));
                }
            }, html.getSpanStart(span), html.getSpanEnd(span), html.getSpanFlags(span));
        }

        // The text is set even when the license view ends up hidden, because its visibility is
        // decided separately by the license flag.
        this.licenseText.setText(builder);
        this.licenseText.setVisibility(FeatureFlags.isLicenseVisible(this.features)?View.VISIBLE:View.GONE);
    }

    @Override
    public final boolean onBackPressed() {
        // Returning true marks the back press as handled here, leaving the listener to decide
        // where to go.
        this.getListener().onBack();
        return true;
    }

    // The hosting flow fragment supplies the listener for this page.
    public final WelcomeListener getListener() {
        // Throws ClassCastException if the host is not a FlowHostFragment or getState(this) is not a
        // WelcomeListener.
        return (WelcomeListener)((com.spotify.mobile.android.service.flow.login2.FlowHostFragment)this
                .getTargetFragment()).getState(this);
    }
}
