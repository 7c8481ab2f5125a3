/*
 * Turns a diagnostic logging command into the state and time value that AppPreferences stores.
 */
package im.pgy.utils;

import com.lanvevo.android.cache.AppPreferences;

/**
 * The logging switch as the server's diagnostic commands set it.
 */
public class CacheRequestUtils {

    /**
     * START logs for duration milliseconds from now (AppPreferences keeps its end time); STOP and
     * PERMANENT are stored as they are.
     */
    public static void submitCacheRequest(AppPreferences.LogState state, long duration) {
        if (state == AppPreferences.LogState.START) {
            // A duration of 600000 stores an end time ten minutes from now.
            AppPreferences.setLogState(state, System.currentTimeMillis() + duration);
        } else {
            // The second value goes through unchanged, so here it is not treated as an end time.
            AppPreferences.setLogState(state, duration);
        }
    }
}
