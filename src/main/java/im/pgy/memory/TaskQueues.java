/*
 * Static executors for background work: a general queue, a behind queue for immediate and delayed
 * posts, and a gc queue created on first use. requestGc() acts only above API level 13 and posts
 * at most one collection request per 100 ms.
 */
package im.pgy.memory;

import android.os.Build;

import com.lanvevo.android.concurrent.NamedExecutor;

public class TaskQueues {
    private static long lastGcTime = 0;
    private static NamedExecutor gcExecutor = null;
    private static NamedExecutor linkUrlExecutor = new NamedExecutor("linkUrlQueueExecutTask");
    private static NamedExecutor queueExecutor = new NamedExecutor("queueExecutTask");
    private static NamedExecutor behindExecutor = new NamedExecutor
            ("queueExecuteJavaBehindTask");

    public static void requestGc() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            // With lastGcTime starting at 0, the first request always passes. A request 50 ms
            // after a posted one is dropped, while one 150 ms after is posted.
            if (System.currentTimeMillis() - lastGcTime > 100) {
                if (gcExecutor == null) {
                    gcExecutor = new NamedExecutor("callGCQueue");
                }
                lastGcTime = System.currentTimeMillis();
                gcExecutor.post(new GcRunnable());
            }
        }
    }

    public static void post(Runnable run) {
        queueExecutor.post(run);
    }

    public static void postDelayed(Runnable run, long delay) {
        behindExecutor.postDelayed(run, delay);
    }

    public static void postBehind(Runnable run) {
        behindExecutor.post(run);
    }
}
