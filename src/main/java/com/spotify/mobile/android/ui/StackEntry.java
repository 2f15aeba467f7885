/*
 * Base of the three entry forms that FragmentStack keeps. It holds the title that survives every
 * conversion and declares conversions that queue their fragment and view changes in a given
 * transaction. It writes the title and a type code into a Bundle that subclasses extend.
 */
package com.spotify.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

abstract class StackEntry
{
    /**
     * The codes are written under "type" and switched on when the stack is restored, so saved
     * bundles depend on these values staying fixed.
     */
    public static final int TYPE_FRAGMENT_STATE = 0;
    public static final int TYPE_IMAGEVIEW = 1;
    public static final int TYPE_FRAGMENT = 2;

    private String title;

    public StackEntry(Bundle bundle) {
        title = bundle.getString("title");
    }

    public StackEntry(String s) {
        title = s;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * No-op by default; FragmentEntry queues its fragment's removal and ImageEntry removes its
     * view from the container.
     */
    public void detach(FragmentTransaction ft) {

    }

    public abstract int getType();

    public abstract View getView();
    public abstract FragmentStateEntry toStateEntry(FragmentTransaction fragmenttransaction);
    public abstract ImageEntry toImageEntry(FragmentTransaction fragmenttransaction);
    public abstract FragmentEntry toFragmentEntry(FragmentTransaction fragmenttransaction);



    /**
     * Subclasses call this first and add their own keys to the returned bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", getType());
        return bundle;
    }
}
