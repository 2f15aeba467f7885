/*
 * Keeps a fragment only as its class, saved instance state and arguments, with no view;
 * FragmentStack uses this form for every entry two or more places below the top. The conversion
 * methods build an ImageEntry or a FragmentEntry from these same three values. A FragmentEntry
 * built this way creates and adds a new fragment in the given transaction. toBundle stores the
 * values under "class", "saved_state" and "arguments" next to the base title and type, and the
 * bundle constructor reads them back.
 */
package com.spotify.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.lang.reflect.Field;

class FragmentStateEntry extends StackEntry
{
    final FragmentStack owner;

    protected SavedState savedState;
    protected Class<? extends Fragment> fragmentClass;
    protected Bundle arguments;

    public FragmentStateEntry(FragmentStack fragmentstack, Bundle bundle) {
        super(bundle);
        owner = fragmentstack;

        // The loader must be set before the reads below so that parcelables of app classes can be
        // rebuilt.
        bundle.setClassLoader(fragmentstack.context.getClassLoader());

        fragmentClass = (Class) bundle.getSerializable("class");
        savedState = (SavedState) bundle.getParcelable("saved_state");
        arguments = (Bundle) bundle.getParcelable("arguments");

        // The bundle inside the saved state needs the app class loader as well. A fragment that
        // saved nothing has no saved state, and so no bundle.
        try {
            // If the field lookup or access fails, the exception is only printed and the entry is
            // kept without that loader set.
            Field field = SavedState.class.getDeclaredField("mState");
            field.setAccessible(true);
            if (savedState != null) {
                Bundle bb = (Bundle) field.get(savedState);
                bb.setClassLoader(fragmentstack.context.getClassLoader());
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public FragmentStateEntry(FragmentStack fragmentstack, Fragment fragment, String s)

    {
        super(s);
        owner = fragmentstack;
        fragmentClass = fragment.getClass();
        // Called while the fragment's removal is still only queued in the caller's transaction.
        savedState = fragmentstack.fragmentManager.saveFragmentInstanceState(fragment);
        arguments = fragment.getArguments();
    }

    public FragmentStateEntry(FragmentStack fragmentstack, Class fragmentClass, SavedState savedState, Bundle bundle, String s) {
        super(s);
        owner = fragmentstack;
        this.fragmentClass = fragmentClass;
        this.savedState = savedState;
        arguments = bundle;
    }

    @Override
    public int getType()
    {
        return StackEntry.TYPE_FRAGMENT_STATE;
    }

    @Override
    public View getView()
    {
        return null;
    }

    @Override
    public FragmentStateEntry toStateEntry(FragmentTransaction fragmenttransaction)
    {
        // Already in this form; nothing is queued and the same instance stays in the stack.
        return this;
    }

    @Override
    public ImageEntry toImageEntry(FragmentTransaction fragmenttransaction)
    {
        // An image made from stored state has no snapshot and shows only the background color.
        return new ImageEntry(owner, fragmentClass, savedState, arguments, getTitle());
    }

    @Override
    public FragmentEntry toFragmentEntry(FragmentTransaction fragmenttransaction)
    {
        // The new fragment appears only once the caller commits this transaction.
        return new FragmentEntry(owner, fragmenttransaction, fragmentClass, savedState, arguments, getTitle());
    }

    @Override
    public final Bundle toBundle()
    {
        Bundle bundle = super.toBundle();
        bundle.putSerializable("class", fragmentClass);
        bundle.putParcelable("saved_state", savedState);
        bundle.putParcelable("arguments", arguments);
        return bundle;
    }
}
