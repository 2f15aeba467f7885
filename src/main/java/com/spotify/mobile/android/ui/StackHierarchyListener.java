package com.spotify.mobile.android.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

// Keeps the views of the stack entries in front whenever a child is added to the container.
final class StackHierarchyListener implements ViewGroup.OnHierarchyChangeListener
{
    /**
     * Brings entry views to front from bottom to top, so the top entry's view is frontmost after
     * each addition.
     */
    final FragmentStack outer;

    StackHierarchyListener(FragmentStack fragmentstack)
    {
        outer = fragmentstack;
    }

    @Override
    public final void onChildViewAdded(View parent, View child)
    {
        for (Iterator iterator = outer.entries.iterator(); iterator.hasNext();)
        {
            View v = ((StackEntry)iterator.next()).getView();
            // State entries, and image entries restored from a bundle, have no view and are
            // skipped.
            if (v != null)
                v.bringToFront();
        }

    }

    @Override
    public final void onChildViewRemoved(View parent, View child)
    {
    }
}
