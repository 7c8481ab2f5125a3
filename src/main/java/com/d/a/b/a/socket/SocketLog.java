/*
 * Writes each message to logcat under the "socket" tag. While AppPreferences reports logging on,
 * it also passes the message, prefixed with a level letter, to CachePathResolver under LOG_NAME.
 */
package com.d.a.b.a.socket;

import android.util.Log;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CachePathResolver;

/**
 * The log of the long connection, under its own tag. While logging is on (the server's
 * start-logging command), each line also goes to the day's socket log file, which the server's
 * upload-log command for the socket log uploads.
 */
public final class SocketLog {

    private static final String TAG = "socket";

    /**
     * The name of the socket log files (LogUploadManager reads them by it).
     */
    static final String LOG_NAME = "javabehindSocket";

    private SocketLog() {
    }

    public static void info(String message) {
        // String.valueOf turns a null message into "null" for logcat.
        Log.i(TAG, String.valueOf(message));
        write("I", message);
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
        write("W", message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
        write("E", message);
    }

    private static void write(String level, String message) {
        // Checked for every line, so switching logging takes effect at the next line; for example,
        // warn("x") writes "W x".
        if (AppPreferences.isLogEnabled()) {
            CachePathResolver.getInstance().writeTaggedLog(level + " " + message, LOG_NAME);
        }
    }
}
