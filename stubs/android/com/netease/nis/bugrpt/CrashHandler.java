package com.netease.nis.bugrpt;

import android.content.Context;
import android.util.Log;

import com.netease.nis.bugrpt.user.UserStrategy;

/**
 * Stand-in for NetEase bugrpt's com.netease.nis.bugrpt.CrashHandler (the crash reporting SDK is
 * served by no public registry). init puts a handler in front of the default uncaught exception
 * handler; it logs each crash with the strategy's channel and user id where the SDK would send
 * its report, then hands the crash on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "bugrpt";

    private static CrashHandler instance;

    private volatile UserStrategy strategy;
    private final Thread.UncaughtExceptionHandler next;

    private CrashHandler(UserStrategy strategy, Thread.UncaughtExceptionHandler next) {
        this.strategy = strategy;
        this.next = next;
    }

    /**
     * A later init keeps the handler in place and only takes the new strategy.
     */
    public static synchronized void init(Context context, UserStrategy strategy) {
        if (instance == null) {
            instance = new CrashHandler(strategy, Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        } else {
            instance.strategy = strategy;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "crash (channel " + strategy.getChannel() + ", user " + strategy.getUserId() + ")", throwable);
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
