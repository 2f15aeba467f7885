/*
 * Static checks that log a failure through Logger, with the message prefixed by "Assertion failed:
 * ". All the check helpers funnel into fail.
 */
package com.spotify.mobile.android.util;

/**
 * Reports a broken expectation to the log and goes on; it never throws, so callers decide what
 * happens after a failed check.
 */
public final class Assertion {
    private Assertion() {
    }

    public static void fail(String message) {
        // A new AssertionError gives the log a stack trace that points at the failure.
        Logger.logException(new AssertionError(message), "Assertion failed: " + message);
    }

    public static void failWithCause(String message, Throwable cause) {
        // Logs the given cause instead of making a new error.
        Logger.logException(cause, "Assertion failed: " + message);
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            fail(message);
        }
    }

    public static void assertTrue(boolean condition, String message) {
        check(condition, message);
    }

    public static void assertNotNull(Object object) {
        check(object != null, "Object is null");
    }

    public static void assertNotNull(Object object, String message) {
        check(object != null, message);
    }

    public static void assertEquals(int expected, int actual) {
        // With expected 3 and actual 5 the message is "Expected 3 but was 5".
        check(expected == actual, "Expected " + expected + " but was " + actual);
    }
}
