/*
 * Checks one switch on a single instance before every log call; static methods forward to
 * android.util.Log under the "pgy" tag. log, error and logException share one path that prints the
 * throwable's stack trace as an error, and debug alone takes the caller's tag.
 */
package com.d.a.b.a.util;

import android.util.Log;

/**
 * The SDK's log: a wrapper over android.util.Log that writes only while its switch is on.
 */
public final class Logger {
    private static final String TAG = "pgy";

    private static final Logger INSTANCE = new Logger();

    /**
     * On by default; volatile so a setEnabled call on one thread takes effect for logging on
     * others.
     */
    private volatile boolean enabled = true;

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static void logException(Throwable throwable) {
        if (INSTANCE.enabled) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }

    public static void log(Throwable throwable) {
        logException(throwable);
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    public static void logInfo(String message) {
        if (INSTANCE.enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logDebug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (INSTANCE.enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logWarning(String message) {
        if (INSTANCE.enabled) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void logError(String message) {
        if (INSTANCE.enabled) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    /**
     * Reports a state that should not happen: logged as an error together with the key it concerns.
     */
    public static void reportInconsistency(String key, String message) {
        // key and message are joined with no separator, so "k" and "bad" give "kbad"; the new
        // exception's stack trace shows where the report was made.
        logException(new IllegalStateException(key + message));
    }
}
