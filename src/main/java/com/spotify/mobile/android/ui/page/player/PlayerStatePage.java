/*
 * Base for player pages whose identity is a string state key supplied by subclasses rather than
 * the object itself. equals holds only for the same concrete class with equal keys, where two null
 * keys also count as equal. hashCode is the key's hash, so two ProgressPages built with the same
 * text are equal.
 */
package com.spotify.mobile.android.ui.page.player;

import android.content.Context;
import android.view.ViewGroup;

import com.spotify.mobile.android.ui.page.Page;

public abstract class PlayerStatePage extends Page {

    public PlayerStatePage(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int hashCode() {
        return getStateKey().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other != this) {
            if ((other == null) || (other.getClass() != getClass())) {
                equal = false;
            } else {
                PlayerStatePage otherPage = (PlayerStatePage) other;
                if (getStateKey() == null) {
                    if (otherPage.getStateKey() != null) {
                        equal = false;
                    }
                } else {
                    equal = getStateKey().equals(otherPage.getStateKey());
                }
            }
        }
        return equal;
    }

    /**
     * Must return non-null for any page that gets hashed, since hashCode calls it directly.
     */
    protected abstract String getStateKey();
}
