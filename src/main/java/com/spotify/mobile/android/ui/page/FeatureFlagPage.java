/*
 * Shows a titled three-way radio choice for one feature flag: follow the provided value, force it
 * on, or force it off. The constructor checks the button that matches the flag's current override
 * state. Every later change of the checked button is written back through FeatureToggles as a set
 * or cleared override.
 */
package com.spotify.mobile.android.ui.page;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.logic.Flag;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;

public final class FeatureFlagPage extends Page implements RadioGroup.OnCheckedChangeListener {

    private Flag flag;

    public FeatureFlagPage(Context context, ViewGroup container, Flag flag, int titleId) {
        super(context, container);
        this.flag = flag;
        inflateLayout(R.layout.page_feature_flag_override);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        RadioButton providedButton = (RadioButton) findViewById(R.id.flag_provided);
        RadioButton enableButton = (RadioButton) findViewById(R.id.flag_enable);
        RadioButton disableButton = (RadioButton) findViewById(R.id.flag_disable);
        ((TextView) findViewById(R.id.title)).setText(titleId);
        // The listener is attached before the initial toggle, so that toggle also runs
        // onCheckedChanged and writes the flag's existing state again; for example, a flag
        // overridden to off gets setOverride(flag, false) once more.
        radioGroup.setOnCheckedChangeListener(this);
        if (this.flag.isOverridden()) {
            if (this.flag.isEnabled()) {
                enableButton.toggle();
            } else {
                disableButton.toggle();
            }
        } else {
            providedButton.toggle();
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            // Ids other than the three flag buttons leave the flag untouched.
            default:
                break;
            case R.id.flag_provided:
                FeatureToggles.clearOverride(this.flag);
                break;
            case R.id.flag_enable:
                FeatureToggles.setOverride(this.flag, true);
                break;
            case R.id.flag_disable:
                FeatureToggles.setOverride(this.flag, false);
                break;
        }
    }
}
