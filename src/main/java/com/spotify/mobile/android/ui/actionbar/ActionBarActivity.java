package com.spotify.mobile.android.ui.actionbar;

import android.os.Bundle;
import android.view.Menu;

import com.spotify.mobile.android.ui.FragmentStack;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.activity.BaseFragmentActivity;
import com.spotify.mobile.android.ui.view.RevealLayout;
import com.spotify.mobile.android.util.Preconditions;

/**
 * Base class for activities using the Spotify ActionBar.
 * The layout must contain the views R.id.actionbar, R.id.reveal and R.id.content.
 */
public abstract class ActionBarActivity extends BaseFragmentActivity {

    private ActionBarCompat actionBar;
    private RevealLayout revealLayout;
    private FragmentStack navigation;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has set the content view. A layout missing either view
        // fails here at once, not later on first use.
        actionBar = Preconditions.checkNotNull(findViewById(R.id.actionbar), "Couldn't find R.id.actionbar");
        revealLayout = Preconditions.checkNotNull(findViewById(R.id.reveal), "Couldn't find R.id.reveal");

        // initialize navigation
        actionBar.setActivity(this);
        // getNavigation() builds the FragmentStack on first call, so the first title comes from it
        // before any menu is built.
        actionBar.setTitle(getNavigation().getTitle());
        actionBar.rebuildMenu();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // onTitleChanged can arrive before onPostCreate has found the action bar. Such a title is
        // not kept; onPostCreate later sets the navigation title instead.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public final ActionBarCompat getActionBarCompat() {
        return actionBar;
    }

    public final RevealLayout getRevealLayout() {
        return revealLayout;
    }

    /**
     * Built lazily on first call and kept for the activity's lifetime. Requires R.id.content in
     * the layout, so it cannot work before the content view is set.
     */
    public final FragmentStack getNavigation() {
        if (navigation == null) {
            navigation = new FragmentStack(this, getContentFragmentManager(),
                    Preconditions.checkNotNull(findViewById(R.id.content), "Couldn't find R.id.content"));
        }
        return navigation;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onRestoreInstanceState.
        outState.putBundle("navigation_state", navigation.saveState());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs before onPostCreate, so the navigation may not be built yet.
        getNavigation().restoreState(savedInstanceState.getBundle("navigation_state"));
    }

    /**
     * Called when the navigation button of the ActionBar is clicked.
     * <p>
     *  Subclasses can override this method; the default does nothing.
     * </p>
     */
    public void onNavigationButtonClicked() { }

    /**
     * Called by the ActionBar before it rebuilds its buttons from the options menu. Subclasses
     * can override this method; the default does nothing.
     */
    public void resetActionBar() { }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // If the popup overflow was shown, this returns false so the system panel does not open as
        // well. The system menu is built only when showOverflowMenu declines.
        if (!actionBar.showOverflowMenu() && onCreateOptionsMenu(menu)) {
            return onPrepareOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getNavigation().inflateMenu(menu, getMenuInflater());
        // An empty menu returns false, so no panel opens.
        return menu.size() > 0;
    }

    public final void refreshActionBar() {
        if (actionBar != null) {
            actionBar.rebuildMenu();
        }
    }

    /**
     * ActionBarCompat.rebuildMenu also calls this on its own menu. It picks buttons by group id
     * and never reads visibility, so hiding groups here affects only the system menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // only the overflow group (0) is shown in the system menu
        menu.setGroupVisible(2, false);
        menu.setGroupVisible(1, false);
        menu.setGroupVisible(0, true);
        return super.onPrepareOptionsMenu(menu);
    }
}
