/*
 * Sends work to one of three places: the installed TaskRunner, a main-thread Handler created on
 * first use while no runner is installed, or a shared thread pool for runInBackground. execute and
 * postDelayed read the runner once per call, so setRunner affects only later calls.
 */
package com.d.a.b.a.scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks through the installed TaskRunner (the app installs one that posts to the main
 * thread); before one is installed, tasks go to the main thread directly. runInBackground uses a
 * pool of background threads instead.
 */
public final class Tasks {
    /**
     * volatile so a runner installed on one thread is seen on others; callers copy it to a local
     * so a concurrent setRunner can't change it between the null check and the call.
     */
    private static volatile TaskRunner runner;

    private static Handler mainHandler;

    /**
     * Creates threads on demand and reuses idle ones, named tasks-1, tasks-2 and so on;
     * synchronized newThread guards the counter, and daemon threads don't keep the JVM alive.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "tasks-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private Tasks() {
    }

    public static boolean isInitialized() {
        return runner != null;
    }

    public static void setRunner(TaskRunner taskRunner) {
        runner = taskRunner;
    }

    public static void execute(Runnable task) {
        TaskRunner current = runner;
        if (current != null) {
            current.execute(task);
        } else {
            mainHandler().post(task);
        }
    }

    public static void postDelayed(Runnable task, long delay) {
        TaskRunner current = runner;
        if (current != null) {
            current.schedule(task, delay);
        } else {
            mainHandler().postDelayed(task, delay);
        }
    }

    public static void runInBackground(Runnable task) {
        // Ignores the installed runner; tasks may run in parallel on different threads.
        BACKGROUND.execute(task);
    }

    /**
     * synchronized so that two first callers on different threads share one Handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
