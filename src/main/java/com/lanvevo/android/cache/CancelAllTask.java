/*
 * Cancels every pending segment download of a DownloadTask2 that is not already cancelled, then
 * empties its pending list.
 */
package com.lanvevo.android.cache;

/**
 * 取消全部下载
 */
class CancelAllTask implements Runnable{

    final DownloadTask2 task;
    CancelAllTask(DownloadTask2 task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        for (DownloadTask dt : task.pendingCalls) {
            if (dt.isCancelled()) {
                continue;
            }
            dt.cancel();
        }
        task.pendingCalls.clear();
    }
}
