/*
 * Tests that start MainActivity through the harness with a plain main intent and check three
 * things: the action bar, the back and nav-button behaviour, and the screen stack after the
 * activity is recreated. Each test starts a fresh activity. Screens are stacked either by pushing
 * onto the navigation directly or by starting a MainActivity intent for a view URI and then
 * calling openStarted, after which the same activity's navigation shows the new screen.
 */
package com.spotify.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.spotify.mobile.android.ui.activity.MainActivity;
import com.spotify.mobile.android.ui.fragments.HomeFragment;
import com.spotify.mobile.android.ui.fragments.PeopleFragment;
import com.spotify.mobile.android.util.ViewUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher's intent reaches MainActivity, which shows the action bar. The
 * screen is printed, so this is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends AppHarness {

    @Test
    public void launcherOpensMainActivityWithItsActionBar() {
        MainActivity activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        System.out.println(AppHarness.dump(activity));

        assertNotNull(activity.getActionBarCompat());
        TextView title = (TextView) activity.findViewById(R.id.actionbar_title);
        // The bar's title view must show the same text that the navigation reports for its current
        // screen.
        assertEquals(activity.getNavigation().getTitle(), title.getText().toString());
    }

    @Test
    public void backOnTheBottomScreenFinishesIt() {
        MainActivity activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        // With only the start screen on the stack, back has nothing to pop, so the activity itself
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNavButtonOnAPushedScreenReturnsToThePreviousOne() {
        MainActivity activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        // The intent is only recorded as started here; the PeopleFragment check below holds only
        // after openStarted brings it into this activity.
        activity.startActivity(MainActivity.createIntent(activity, ViewUri.PEOPLE.toString()));
        AppHarness.openStarted(activity);
        assertTrue(activity.getNavigation().getFragment() instanceof PeopleFragment);
        // The nav button pops the People screen, which leaves the HomeFragment that start put
        // underneath.
        activity.findViewById(R.id.actionbar_nav).performClick();
        assertTrue(activity.getNavigation().getFragment() instanceof HomeFragment);
    }

    @Test
    public void aRecreatedActivityGetsItsScreensBackEvenOneThatSavedNothing() {
        MainActivity activity = AppHarness.start(new Intent(Intent.ACTION_MAIN));
        // A screen without a view has no state to save.
        activity.getNavigation().push(new Fragment(), "Blank");
        activity.startActivity(MainActivity.createIntent(activity, ViewUri.PEOPLE.toString()));
        AppHarness.openStarted(activity);

        // recreate returns a new instance, so the variable is replaced; everything after this must
        // use the new activity.
        activity = AppHarness.recreate(activity);
        assertTrue(activity.getNavigation().getFragment() instanceof PeopleFragment);
        // The stack comes back in order, People, then Blank, then Home, and each back press pops
        // exactly one screen.
        activity.onBackPressed();
        assertEquals("Blank", activity.getNavigation().getTitle());
        activity.onBackPressed();
        assertTrue(activity.getNavigation().getFragment() instanceof HomeFragment);
    }
}
