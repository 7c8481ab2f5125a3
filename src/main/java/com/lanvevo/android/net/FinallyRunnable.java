package com.lanvevo.android.net;

/**
 * 执行任务后调度队列中的下一个任务
 * <p/>
 * 
 */
class FinallyRunnable implements Runnable {

    /**
     * 队列操作的方法
     */
    final AsyncTaskBase.TaskQueue owner;

    /**
     * 要执行的任务
     */
    final Runnable task;

    /**
     * 初始化
     *
     * @param owner
     * @param task
     */
    FinallyRunnable(AsyncTaskBase.TaskQueue owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * @see Runnable
     */
    @Override
    public void run() {
        try {
            this.task.run();
        } finally {
            // Runs even when the task throws, so the queue always moves on to the next task.
            this.owner.scheduleNext();
        }
    }

}
