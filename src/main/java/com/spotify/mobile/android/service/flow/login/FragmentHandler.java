/*
 * Runs delayed messages against a NewStartFragment held weakly, so a pending message does not keep
 * it alive; it acts only while s() is false and A() is non-null.
 */
package com.spotify.mobile.android.service.flow.login;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class FragmentHandler extends Handler {
    private final WeakReference<NewStartFragment> fragmentRef;

    /**
     * The byte parameter is ignored.
     */
    FragmentHandler(NewStartFragment fragment, byte unused) {
        this(fragment);
    }

    private FragmentHandler(NewStartFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<NewStartFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message message) {
        NewStartFragment fragment = this.fragmentRef.get();
        if(fragment != null && !fragment.s() && fragment.A() != null) {
            if(message.what == 1) {
                NewStartFragment.showTimeout(fragment);
            }
            else if(message.what == 2) {
                fragment.prepareLogin();
                fragment.startLogin();
            }
        }
    }
}
