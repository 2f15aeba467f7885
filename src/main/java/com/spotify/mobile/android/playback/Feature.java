/*
 * Models an on/off part of the service that starts or stops its components once per change of
 * state. Subclasses override start, stop or isActive to add side effects or to derive whether they
 * are in effect from other features.
 */
package com.spotify.mobile.android.playback;

import com.spotify.mobile.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of the service that runs or not, such as playback, sync or Wi-Fi. The components added to
 * it start and stop with it. Starting a running feature or stopping a stopped one does nothing, so
 * a repeated report (a sticky broadcast, a second play) runs no component twice.
 */
public class Feature
{
    private final String name;
    private final List<ServiceComponent> components = new ArrayList<ServiceComponent>();
    /**
     * Starts false; start and stop flip it before calling the components, so a component that asks
     * this feature during the call already sees the new state.
     */
    private boolean running;

    public Feature(String name)
    {
        this.name = name;
    }

    public void start()
    {
        if (!running)
        {
            running = true;
            Logger.debug("%s started", name);
            // Iterating over a copy lets a component add components while it starts without a
            // ConcurrentModificationException; a component added that way does not start until the
            // next start.
            for (ServiceComponent component : new ArrayList<ServiceComponent>(components))
            {
                component.start();
            }
        }
    }

    public void stop()
    {
        if (running)
        {
            running = false;
            Logger.debug("%s stopped", name);
            for (ServiceComponent component : new ArrayList<ServiceComponent>(components))
            {
                component.stop();
            }
        }
    }

    /**
     * Stops this feature because the given one went away; the log names it.
     */
    public final void stop(Feature cause)
    {
        if (running)
        {
            // Logs only when the feature actually runs; stop() is still called either way, so a
            // subclass's override of it always runs.
            Logger.debug("%s stops with %s", name, cause.name);
        }
        stop();
    }

    public final boolean isRunning()
    {
        return running;
    }

    /**
     * Whether the feature is in effect: a plain feature is while it runs; one that follows other
     * features tells it from them.
     */
    public boolean isActive()
    {
        return running;
    }

    /**
     * Duplicates are not checked, so a component added twice starts and stops twice; one added
     * while the feature runs is not started until the next start.
     */
    public final void addComponent(ServiceComponent component)
    {
        components.add(component);
    }
}
