/*
 * Covers two debug pages. The first is the feature-flag page, whose radio buttons either override
 * FeatureToggles.SEARCH or let it follow its provided value. The second is the testing-environment
 * page, whose button writes the other access point into the facebook table. The flag page needs
 * only the application context. The access-point page needs a started MainActivity on a seeded
 * data file, because it loads through that activity's LoaderManager and its label only settles
 * once the load finishes.
 */
package com.spotify.mobile.android.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;

import com.spotify.mobile.android.provider.FacebookContract;
import com.spotify.mobile.android.ui.AppHarness;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest extends AppHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static RadioButton button(Page page, int id) {
        return (RadioButton) page.findViewById(id);
    }

    @Test
    public void flagOverrideSetOnItsPageIsWhatTheFlagReports() {
        Context context = RuntimeEnvironment.getApplication();
        FeatureFlagPage page = new FeatureFlagPage(context, null, FeatureToggles.SEARCH, R.string.debug_flag_enable);
        // With no override in place, a new page checks "provided".
        assertTrue(button(page, R.id.flag_provided).isChecked());

        button(page, R.id.flag_disable).performClick();
        assertFalse(FeatureToggles.SEARCH.isEnabled());
        // A page opened later starts from the override
        assertTrue(button(new FeatureFlagPage(context, null, FeatureToggles.SEARCH, R.string.debug_flag_enable),
                R.id.flag_disable).isChecked());

        // Clicking "provided" clears the override. This also returns the shared SEARCH toggle to
        // its default state, so later tests are not affected; SEARCH then reports enabled again.
        button(page, R.id.flag_provided).performClick();
        assertFalse(FeatureToggles.SEARCH.isOverridden());
        assertTrue(FeatureToggles.SEARCH.isEnabled());
    }

    /**
     * Polled by idleUntil(), because the button's label changes only after loaded data has been
     * delivered.
     */
    private static Callable<Boolean> label(final Button button, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getText().toString().equals(text);
            }
        };
    }

    @Test
    public void accessPointButtonSwitchesBetweenTheTwoAccessPoints() throws Exception {
        // Seeds the testing access point, so the button first offers the production one.
        AppHarness.useData(folder.newFile("data.json"), "{\"facebook\": [{\"ap\": \"ap-001.shared.cloud.streaming.example\"}]}");
        MainActivity activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        TestingEnvironmentPage page = new TestingEnvironmentPage(activity, null, activity.getSupportLoaderManager());
        Button button = (Button) page.findViewById(R.id.debug_testing_ap_button);
        AppHarness.idleUntil(label(button, "Use the production access point"));

        button.performClick();
        AppHarness.idleUntil(label(button, "Use the testing access point"));
        // After the click, the newest facebook row holds the production host and the label offers
        // the testing one again.
        assertEquals("ap.streaming.example", AppHarness.lastRow(activity, FacebookContract.CONTENT_URI, "ap")[0]);
    }
}
