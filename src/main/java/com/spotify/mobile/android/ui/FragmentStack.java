package com.spotify.mobile.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.fragments.PlayerFragment;
import com.spotify.mobile.android.util.Preconditions;

import java.util.ArrayList;

/**
 * FragmentStack maintains a stack of StackEntries. Depending on their position
 * in the stack, entries hold a live fragment, a snapshot image of the
 * fragment's view, or only the fragment's saved state.<br>
 * <br>
 * The {@link PlayerFragment} is kept separate from the others: once it has
 * been created it is only shown or hidden.<br>
 * <br>
 * StackEntries have three states: {@link FragmentStateEntry} wraps the state
 * as a {@link Class}, {@link Fragment.SavedState} and argument {@link Bundle}.
 * {@link FragmentEntry} instances hold the fragment itself and attach and
 * detach it. {@link ImageEntry} instances keep the state and additionally show
 * a snapshot of the fragment's view in an ImageView.<br>
 * <br>
 * Only the top entry holds a fragment, the entry directly beneath it is an
 * ImageEntry and all other entries only keep their state.
 */
public final class FragmentStack
{
    /**
     * Listeners are never deduplicated, so a listener added twice is notified twice.
     */
    private ArrayList<TitleListener> listeners = new ArrayList<TitleListener>();

    private PlayerFragment playerFragment;
    /**
     * When true, getTitle, getFragment and inflateMenu use the player instead of the top entry.
     */
    private boolean playerVisible;

    Context context;
    FragmentManager fragmentManager;
    ViewGroup container;
    int containerId;

    /**
     * Each entry represents an entry in the back stack.
     */
    ArrayList<StackEntry> entries = new ArrayList<StackEntry>();

    /**
     * containerId is read once here, and every FragmentEntry uses it for its fragment.
     */
    public FragmentStack(Context context, FragmentManager fragmentManager, ViewGroup container) {
        this.context = Preconditions.checkNotNull(context);
        this.fragmentManager = Preconditions.checkNotNull(fragmentManager);
        this.container = Preconditions.checkNotNull(container);
        this.containerId = Preconditions.checkNotNull(container).getId();

        // Keeps the stack entries' views in front of whatever else is added to the container.
        container.setOnHierarchyChangeListener(new StackHierarchyListener(this));
    }

    /**
     * Shows the PlayerFragment.
     */
    public final void showPlayer() {
        if (!playerVisible) {
            playerVisible = true;
            FragmentTransaction ft = this.fragmentManager.beginTransaction();

            if (playerFragment == null) {
                playerFragment = new PlayerFragment();
                ft.add(R.id.content, playerFragment);
            } else {
                ft.show(playerFragment);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
            // The player shares the stack's container, whose hierarchy listener keeps raising the
            // entries' views; it goes over them each time it is shown.
            playerFragment.getView().bringToFront();

            notifyListeners();
        }
    }

    /**
     * Hides the PlayerFragment.
     */
    public final void hidePlayer() {
        // The flag is cleared even when no player fragment exists yet, and listeners are then not
        // notified.
        if (playerVisible) {
            playerVisible = false;
            if(playerFragment != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.hide(playerFragment);
                ft.commit();
                fragmentManager.executePendingTransactions();

                notifyListeners();
            }
        }
    }

    /**
     * Changes the title of the stack entry that currently holds the given
     * fragment. Title listeners are not notified.
     */
    public final void setFragmentTitle(Fragment fragment, String title) {
        // toFragmentEntry(null) is safe only because the type is checked first: a FragmentEntry
        // returns itself without using the transaction. Only the first matching entry is renamed.
        for (StackEntry entry : entries) {
            if (entry.getType() != StackEntry.TYPE_FRAGMENT) continue;

            FragmentEntry fe = entry.toFragmentEntry(null);
            if (fe.getFragment() == fragment) {
                fe.setTitle(title);
                break;
            }
        }
    }

    /**
     * Returns null when the stack is empty or the top entry is not a FragmentEntry; the same type
     * check makes the null transaction safe.
     */
    private FragmentEntry topEntry() {
        return (entries.size() == 0) ? null : (entries.get(entries.size() - 1).getType() != StackEntry.TYPE_FRAGMENT) ?
            null : entries.get(entries.size() - 1).toFragmentEntry(null);
    }

    /**
     * Returns the topmost title.
     *
     * @return the topmost title,
     */
    public final String getTitle() {
        // May still return null if the top entry was created with a null title.
        return (playerVisible) ? context.getString(R.string.player_now_playing) : (topEntry() == null) ? "" : topEntry().getTitle();
    }

    /**
     * Returns the topmost fragment.
     *
     * @return the topmost fragment,
     */
    public final Fragment getFragment() {
        return (playerVisible) ? playerFragment : (topEntry() == null) ? null : topEntry().getFragment();
    }

    /**
     * Adds a fragment to the top of the FragmentStack as a
     * {@link FragmentEntry}.
     */
    public final void push(Fragment fragment, String title) {
        // The player is hidden first so the pushed fragment becomes the visible one and its title
        // is reported.
        hidePlayer();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The new entry is added before reattachEntries so it takes the single fragment slot. The
        // previous top entry is snapshotted into an ImageEntry, and the one beneath it keeps only
        // its state.
        entries.add(new FragmentEntry(this, ft, fragment, title));

        reattachEntries(ft);

        ft.commit();
        this.fragmentManager.executePendingTransactions();

        notifyListeners();
    }

    /**
     * Removes the topmost Entry from the list.
     *
     * @return whether the current level was popped
     */
    public final boolean pop() {
        // With the player showing, back only hides the player, even if the stack holds a single
        // entry.
        if (playerVisible) {
            hidePlayer();
            return true;
        }
        else if (entries.size() <= 1) {
            // The bottom entry is never removed. false tells the caller that nothing was popped.
            return false;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        StackEntry se = entries.remove(entries.size() - 1);
        // Example: [State, Image, Fragment] becomes [State, Image] after removal. reattachEntries
        // then recreates the fragment from the former ImageEntry and turns the State entry into an
        // ImageEntry that has no snapshot.
        se.detach(ft);

        reattachEntries(ft);

        ft.commit();
        fragmentManager.executePendingTransactions();

        notifyListeners();
        return true;
    }

    /**
     * Turns the top entry into a {@link FragmentEntry}, the entry directly
     * beneath it into an {@link ImageEntry} and all other entries into
     * {@link FragmentStateEntry} instances.
     *
     * @param ft
     * 		the FragmentTransaction to use for creating the new Fragment
     * 		instances and attaching the new fragment.
     */
    private void reattachEntries(FragmentTransaction ft) {
        // Walking from the top: one FragmentEntry, one ImageEntry, then state only. With 4
        // entries, index 3 gets a fragment, index 2 an image, and indices 1 and 0 keep state.
        // Entries already of the target type return themselves.
        int fragmentSlots = 1;
        int imageSlots = 1;

        for (int i = entries.size() - 1; i >= 0; --i) {
            StackEntry entry = entries.get(i);
            if (fragmentSlots > 0) {
                entries.set(i, entry.toFragmentEntry(ft));
                --fragmentSlots;
            } else if (imageSlots > 0) {
                entries.set(i, entry.toImageEntry(ft));
                --imageSlots;
            } else {
                entries.set(i, entry.toStateEntry(ft));
            }
        }
    }

    /**
     * Creates the options menu for pushed fragment.
     *
     * @param menu
     * 		the Menu to inflate
     * @param inflater
     * 		the MenuInflater
     */
    public final void inflateMenu(Menu menu, MenuInflater inflater) {
        // Same choice of fragment as getFragment; without a fragment the menu is left untouched.
        if (playerVisible) {
            playerFragment.onCreateOptionsMenu(menu, inflater);
        } else {
            Fragment fragment = getFragment();
            if (fragment != null) {
                fragment.onCreateOptionsMenu(menu, inflater);
            }
        }
    }

    /**
     * Adds a TitleListener that is notified on push/pop and on hide/show.
     *
     * @param tl
     * 		the TitleListener.
     */
    public final void addListener(TitleListener tl) {
        listeners.add(tl);
    }

    /**
     * The title is computed once, so every listener receives the same value.
     */
    private void notifyListeners() {
        String title = getTitle();
        for (TitleListener tl : listeners) {
            tl.onTitleChanged(title);
        }
    }

    /**
     * Saves the current state of the stack.
     *
     * @return a Bundle containing the current state.
     */
    public final Bundle saveState() {
        // The keys written here must match those read in restoreState. The player is stored only
        // once it has been created.
        Bundle bundle = new Bundle();
        if (playerFragment != null) {
            this.fragmentManager.putFragment(bundle, "player_fragment", playerFragment);
        }
        bundle.putBoolean("player_visible", playerVisible);

        ArrayList<Bundle> eblist = new ArrayList<Bundle>();
        // Entries are saved bottom to top, so restoreState rebuilds them in the same order.
        for (StackEntry entry : entries) {
            eblist.add(entry.toBundle());
        }
        bundle.putParcelableArray("entries", eblist.toArray(new Bundle[eblist.size()]));
        return bundle;
    }

    /**
     * Restores the state from the given bundle.
     *
     * @param bundle
     * 		the saved state.
     */
    public final void restoreState(Bundle bundle) {
        // Appends to entries without clearing them, so the stack should hold no entries when this
        // is called.
        playerFragment = (PlayerFragment) this.fragmentManager.getFragment(bundle, "player_fragment");
        playerVisible = bundle.getBoolean("player_visible");

        for (Parcelable p : bundle.getParcelableArray("entries")) {
            Bundle b = (Bundle) p;
            // The class loader must be set before the entry reads app classes and parcelables from
            // the bundle.
            b.setClassLoader(context.getClassLoader());
            // Unknown type values are skipped without an entry being created.
            switch (b.getInt("type")) {
                case StackEntry.TYPE_FRAGMENT_STATE:
                    entries.add(new FragmentStateEntry(this, b));
                    break;
                case StackEntry.TYPE_IMAGEVIEW:
                    entries.add(new ImageEntry(this, b));
                    break;
                case StackEntry.TYPE_FRAGMENT:
                    entries.add(new FragmentEntry(this, b));
                    break;
            }
        }
    }
}
