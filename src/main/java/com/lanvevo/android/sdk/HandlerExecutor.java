/*
 * Routes every TaskRunner call through MainThreadPoster: execute posts with zero delay, schedule
 * passes its delay through, and post posts directly.
 */
package com.lanvevo.android.sdk;

import com.d.a.b.a.scheduling.TaskRunner;
import com.lanvevo.android.runtime.MainThreadPoster;

final class HandlerExecutor implements TaskRunner {
    @Override
    public void execute(Runnable task) {
        MainThreadPoster.postDelayed(task, 0);
    }

    @Override
    public void schedule(Runnable task, long delay) {
        MainThreadPoster.postDelayed(task, delay);
    }

    @Override
    public void post(Runnable task) {
        MainThreadPoster.post(task);
    }
}
