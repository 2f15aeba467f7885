package com.spotify.mobile.android.service.flow;

/**
 * One screen of a flow hosted by a {@link FlowActivity}.
 */
public interface FlowScreen {
    /**
     * The flow's current error; 0 is none.
     */
    void setError(int error);

    /**
     * True when the screen took the back press.
     */
    boolean onBackPressed();
}
