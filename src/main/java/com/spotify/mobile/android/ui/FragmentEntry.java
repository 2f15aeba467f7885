/*
 * Wraps a live fragment, the form that FragmentStack gives its top entry. The constructors get the
 * fragment in one of three ways: read back from a saved bundle, take a given instance, or create
 * one from a class. The last two add it to the stack's container inside the caller's transaction.
 * Converting to a state or image entry queues the fragment's removal in the same transaction and
 * captures its state in the new entry. The caller commits the transaction.
 */
package com.spotify.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class FragmentEntry extends StackEntry
{
    final FragmentStack owner;

    protected Fragment fragment;

    public FragmentEntry(FragmentStack fragmentstack, Bundle bundle) {
        super(bundle);
        owner = fragmentstack;
        // Reads back the reference that toBundle wrote under the same key through the same
        // fragment manager; no transaction is involved.
        fragment = fragmentstack.fragmentManager.getFragment(bundle, "fragment");
    }

    public FragmentEntry(FragmentStack fragmentstack, FragmentTransaction fragmenttransaction, Fragment fragment1, String s) {
        super(s);

        owner = fragmentstack;
        fragment = fragment1;

        fragmenttransaction.add(fragmentstack.containerId, fragment);
    }

    public FragmentEntry(FragmentStack fragmentstack, FragmentTransaction fragmentTransaction, Class fragmentClass, SavedState savedState, Bundle bundle, String s) {
        super(s);

        owner = fragmentstack;

        try {
            // The class needs an accessible no-argument constructor; reflection failures are
            // rethrown unchecked, so construction aborts.
            fragment = (Fragment) fragmentClass.newInstance();
        }
        catch (InstantiationException ie) {
            throw new RuntimeException(ie);
        } catch (IllegalAccessException iae) {
            throw new RuntimeException(iae);
        }

        // Saved state and arguments are set before the add below, while the fragment is not yet
        // attached to any manager.
        fragment.setInitialSavedState(savedState);
        fragment.setArguments(bundle);
        fragmentTransaction.add(fragmentstack.containerId, fragment);
    }

    @Override
    public final int getType() {
        return StackEntry.TYPE_FRAGMENT;
    }

    @Override
    public final View getView() {
        return fragment.getView();
    }

    @Override
    public final FragmentStateEntry toStateEntry(FragmentTransaction ft) {
        // Removal is only queued here, so the fragment is still in the manager when the new entry
        // saves its instance state.
        detach(ft);
        return new FragmentStateEntry(owner, fragment, getTitle());
    }

    @Override
    public final ImageEntry toImageEntry(FragmentTransaction ft) {
        detach(ft);
        return new ImageEntry(owner, fragment, getTitle());
    }

    @Override
    public final FragmentEntry toFragmentEntry(FragmentTransaction ft) {
        // Already in this form, so the transaction is unused; FragmentStack relies on that when it
        // passes null.
        return this;
    }

    @Override
    public final void detach(FragmentTransaction ft) {
        ft.remove(fragment);
    }

    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = super.toBundle();
        owner.fragmentManager.putFragment(bundle, "fragment", fragment);
        return bundle;
    }
}
