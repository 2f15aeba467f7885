/*
 * Sends each event dispatched to an intro page to the handleEvent hook; applyState and handleEvent
 * do nothing unless a subclass overrides them.
 */
package com.spotify.mobile.android.service.flow.intro;

import com.spotify.mobile.android.service.flow.FlowFragment;
import com.spotify.mobile.android.util.FlowState;

public abstract class BaseIntroFragment extends FlowFragment {
    public void applyState(FlowState state) {
    }

    protected void handleEvent(int event) {
    }

    @Override
    public final void dispatchEvent(int event) {
        this.handleEvent(event);
    }
}
