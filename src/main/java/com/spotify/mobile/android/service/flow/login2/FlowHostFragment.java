/*
 * Holds one object per flow screen class and forwards navigation to the FlowActivity the fragment
 * is attached to. Subclasses fill the map with putState, and screens read their object back by
 * passing themselves, so it must be stored under the screen's exact runtime class. Every
 * navigation and tracking call reads getActivity() afresh and casts it to FlowActivity, so the
 * fragment must be attached to an activity of that type.
 */
package com.spotify.mobile.android.service.flow.login2;

import android.support.v4.app.Fragment;

import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.service.flow.FlowScreen;
import com.spotify.mobile.android.util.ClientEvent;
import com.spotify.mobile.android.util.Logger;
import com.spotify.mobile.android.util.ViewUri;

import java.util.HashMap;
import java.util.Map;

/** * Base class for fragments that drive a flow hosted by a {@link FlowActivity}; keeps one object per screen class. */
public abstract class FlowHostFragment extends Fragment {

    /**
     * One entry per screen class; putting again for the same class replaces the earlier object.
     */
    private Map<Class<? extends FlowScreen>, Object> stateMap =
        new HashMap<Class<? extends FlowScreen>, Object>();

    /**
     * Looks up by the screen's runtime class, so a subclass instance does not find an entry stored
     * under its parent class. Returns null when nothing was stored for that class. The cast is
     * unchecked, so a wrong T fails at the caller.
     */
    public final <T> T getState(FlowScreen screen) {
        return (T) stateMap.get(screen.getClass());
    }

    protected final <T> void putState(Class<? extends FlowScreen> clazz, T state) {
        // A null state is stored as a value, and getState then returns null for that class just as
        // it does for a class with no entry.
        stateMap.put(clazz, state);
    }

    /**
     * The object that a screen drives the flow through; stored like its state, with putState.
     */
    public final <T> T getController(FlowScreen screen) {
        // State and controller share the one entry per class, so a screen's controller is whatever
        // object was put for its class.
        return getState(screen);
    }

    /**
     * Null while the fragment is detached from its activity.
     */
    protected final FlowScreen getCurrentScreen() {
        // The visible screen is read from the activity each time; nothing here keeps it.
        FlowActivity flowActivity = (FlowActivity) getActivity();
        return flowActivity == null ? null : flowActivity.getVisibleScreen();
    }

    /**
     * Each navigation call below only logs and returns when the fragment is detached, so callers
     * get no signal that nothing happened.
     */
    protected final void switchTo(FlowScreen nextScreen, FlowActivity.AnimationDirection direction) {
        FlowActivity flowActivity = (FlowActivity) getActivity();
        if (flowActivity == null) {
            Logger.error("Could not switch fragment - activity not attached");
            return;
        }

        flowActivity.switchScreen(nextScreen, direction);
    }

    protected final void replaceScreen(FlowScreen nextScreen, FlowActivity.AnimationDirection direction) {
        FlowActivity flowActivity = (FlowActivity) getActivity();
        if (flowActivity == null) {
            Logger.error("Could not switch fragment - activity not attached");
            return;
        }

        flowActivity.changeScreen(nextScreen, direction, false);
    }

    public final void finishFlow() {
        FlowActivity flowActivity = (FlowActivity) getActivity();
        if (flowActivity == null) {
            Logger.error("Could not finish flow - activity not attached");
            return;
        }

        flowActivity.endFlow();
    }

    public final void completeFlow() {
        FlowActivity flowActivity = (FlowActivity) getActivity();
        if (flowActivity == null) {
            // This logs the same text as finishFlow, and trackViewEvent does too, so that line
            // alone does not tell which call found the fragment detached.
            Logger.error("Could not finish flow - activity not attached");
            return;
        }

        flowActivity.closeFlow();
    }

    /**
     * Hands the uri and sub-event to logFlowExit on the host activity.
     */
    public final void trackViewEvent(ViewUri.Verified nextScreenUri, ClientEvent.SubEvent subEvent) {
        FlowActivity flowActivity = (FlowActivity) getActivity();
        if (flowActivity == null) {
            Logger.error("Could not finish flow - activity not attached");
            return;
        }

        flowActivity.logFlowExit(nextScreenUri, subEvent);
    }
}
