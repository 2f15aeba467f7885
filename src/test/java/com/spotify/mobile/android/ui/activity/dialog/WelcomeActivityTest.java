/*
 * Builds WelcomeActivity from an explicit intent, checks its views and result code before and
 * after the primary button is tapped.
 */
package com.spotify.mobile.android.ui.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.spotify.mobile.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The welcome screen, which nothing in the app starts, started by its explicit intent as Android
 * would start it.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * It shows its content and its button; until the button is tapped the result is cancelled,
     * which back leaves, and the tap closes the screen with result OK.
     */
    @Test
    public void theButtonClosesTheScreenWithResultOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // This fails if the manifest does not declare the activity, so resolving the intent is
        // tested as well as the class.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // setup() runs create, start and resume, so the views exist and are laid out before the
        // checks below.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        Button button = (Button) activity.findViewById(R.id.button_primary);
        assertTrue(button.isShown());
        assertEquals("Sign up", button.getText().toString());
        // The result code is read through the shadow because Activity has no public getter for it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        button.performClick();
        // The tap both sets RESULT_OK and finishes, so the result is already set when the activity
        // closes.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
