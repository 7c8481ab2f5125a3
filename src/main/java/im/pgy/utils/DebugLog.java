/*
 * Writes warning logs tagged with the calling file and prefixed with the calling method's name,
 * but only while isEnabled returns true.
 */
package im.pgy.utils;

import android.util.Log;

public class DebugLog {
    static String callerFile;
    static String callerMethod;

    // constructor
    public DebugLog() {
    } // end of constructor

    static public void warn(String mesage) {
        if (!DebugLog.isEnabled()) return;
        // Element 0 of a new Throwable's stack is warn itself, so element 1 is its caller;
        // recordCaller stores that caller in static fields, which formatMessage then reads.
        recordCaller(new Throwable().getStackTrace());
        Log.w(callerFile, formatMessage(mesage));
    } // end of warn

    private static void recordCaller(StackTraceElement stackTrace[]) {
        callerFile = stackTrace[1].getFileName();
        callerMethod = stackTrace[1].getMethodName();
    } // end of recordCaller

    static public boolean isEnabled() {
        return false;
    }

    private static String formatMessage(String mesage) {
        return new StringBuffer().append("[").append(callerMethod).append("] ").append(mesage).toString();
    } // end of formatMessage
} // end of DebugLog
