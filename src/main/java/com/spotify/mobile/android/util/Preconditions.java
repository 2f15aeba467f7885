/*
 * Static guards that throw at once. They throw NullPointerException for a null reference,
 * IllegalArgumentException for a false condition and IllegalStateException off the main thread.
 */
package com.spotify.mobile.android.util;

import android.os.Looper;

/**
 * Argument checks that throw at once.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Returns the argument so the check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Returns the reference as the type the caller assigns it to, as views found by id are.
     */
    @SuppressWarnings("unchecked")
    public static <T> T checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) reference;
    }

    /**
     * Throws unless called on the main thread, where views are changed.
     */
    public static void assertMainThread() {
        // Compares loopers, so a background thread with its own looper still fails.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
