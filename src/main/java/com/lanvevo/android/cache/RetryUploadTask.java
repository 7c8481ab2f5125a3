package com.lanvevo.android.cache;

import com.lanvevo.android.publish.LogUploadHandler;
import com.lanvevo.android.publish.PublishController;

/**
 * Posted 5 s after retryFailedUploads resets a failed item; the publisher starts its upload
 * again.
 */
class RetryUploadTask implements  Runnable{

    final LogUploadManager owner;
    final PublishController uploader;
    final LogUploadHandler task;

    RetryUploadTask(LogUploadManager owner, PublishController uploader, LogUploadHandler task){
        this.owner = owner;
        this.uploader = uploader;
        this.task = task;
    }


    @Override
    public void run() {
        uploader.removeByPath(task.getKey());
    }
}
