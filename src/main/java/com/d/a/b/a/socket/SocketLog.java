package com.d.a.b.a.socket;

import android.util.Log;

/**
 * The log of the long connection, under its own tag.
 */
public final class SocketLog {

    private static final String TAG = "socket";

    private SocketLog() {
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

}
