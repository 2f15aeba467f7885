package com.spotify.mobile.android.service.flow;

import android.support.v4.app.Fragment;

/**
 * Base of the flow's screens: a fragment that the flow's host fragment drives. The host is kept as
 * the target fragment, so it is found again after the activity is recreated.
 */
public abstract class FlowFragment extends Fragment implements FlowScreen {

    public final void setFlowFragment(Fragment flowFragment) {
        setTargetFragment(flowFragment, 0);
    }

    /**
     * Errors reach the screen as events.
     */
    @Override
    public final void setError(int error) {
        if (error != 0) {
            dispatchEvent(error);
        }
    }

    public void dispatchEvent(int event) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
