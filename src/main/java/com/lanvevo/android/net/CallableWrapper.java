package com.lanvevo.android.net;

import android.os.Process;

/**
 * 线程
 * <p/>
 * 
 */
class CallableWrapper extends AsyncTaskBase.WorkerCallable {

    /**
     * 操作对象
     */
    final AsyncTaskBase task;

    /**
     * 初始化
     *
     * @param task
     */
    CallableWrapper(AsyncTaskBase task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        ((AsyncTaskBase) this.task).taskInvoked.set(true);
        // Runs the task at priority 10, the Android background thread level.
        Process.setThreadPriority(10);
        return this.task.postResult(this.task.runTask(this.params));
    }

}
