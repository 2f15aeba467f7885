/*
 * Stand-in for the crash-reporting SDK's crash manager (the SDK is not served). It keeps the
 * trace of an uncaught exception in the app's files folder, where the SDK would keep it until it
 * is sent, and then lets the crash go on as before. Nothing is sent anywhere.
 */
package net.hockeyapp.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class CrashManager {
    private CrashManager() {
    }

    /**
     * Unlike the SDK's register, which reads the app identifier from the manifest and looks for
     * traces kept from earlier crashes to send, this stub does neither.
     */
    public static void register(Context context) {
        final File folder = context.getFilesDir();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Handler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Handler(folder, previous));
    }

    private static final class Handler implements Thread.UncaughtExceptionHandler {
        private final File folder;
        private final Thread.UncaughtExceptionHandler previous;

        Handler(File folder, Thread.UncaughtExceptionHandler previous) {
            this.folder = folder;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try (PrintWriter out = new PrintWriter(new FileWriter(
                    new File(folder, System.currentTimeMillis() + ".stacktrace")))) {
                throwable.printStackTrace(out);
            } catch (IOException ignored) {
                // the crash goes on unrecorded
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
