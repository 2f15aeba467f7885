/*
 * Keeps a process-wide registry that maps each key class to a single object, filled by register
 * and read by get.
 */
package com.spotify.mobile.android.di;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per key class, registered by the Application class at start and looked up by
 * everything else.
 */
public final class ServiceLocator {
    /**
     * Shared by all callers; both methods synchronize on the class, so threads that register and
     * look up see one map.
     */
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private ServiceLocator() {
    }

    /**
     * Registering a key again replaces the earlier instance.
     */
    public static synchronized <T> void register(Class<T> key, T service) {
        services.put(key, service);
    }

    /**
     * Returns null for a class that was never registered.
     */
    public static synchronized <T> T get(Class<T> key) {
        // Class.cast checks the type at run time and passes a missing entry through as null.
        return key.cast(services.get(key));
    }
}
