package com.lanvevo.android.cache;

import com.lanvevo.android.publish.LogUploadHandler;
import com.lanvevo.android.publish.PublishController;

/**
 * Posted 5 s after uploadFiles inserts a new log item; the publisher starts its upload.
 */
class ScheduledUploadTask implements Runnable{

    final LogUploadManager owner;
    final PublishController uploader;
    final LogUploadHandler task;

    ScheduledUploadTask(LogUploadManager owner, PublishController uploader, LogUploadHandler task){
        this.owner = owner;
        this.uploader = uploader;
        this.task = task;
    }

    @Override
    public void run() {
        uploader.removeByPath(task.getKey());
    }
}
