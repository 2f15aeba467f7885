/*
 * Notifies every registered PageObserver of a page update, newest registration first, while
 * holding the observer list's lock.
 */
package com.spotify.mobile.android.ui.page;

import android.database.Observable;

public final class PageObservable extends Observable<PageObserver>
{
    public final void dispatchUpdate() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onPageUpdated();
            }
        }

    }

}
