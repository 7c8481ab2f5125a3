/*
 * Delivers a DownloadTask2's results on the given Looper: code 1 is completion, 3 is cancellation
 * and 2 is progress. Each outcome goes first to the tasks rebuilt from the task's request records
 * and then to the task's own listener.
 */
package com.lanvevo.android.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.feature.card.task.kind.UploadTaskKind;
import com.lanvevo.android.entity.RequestRecord;

public class TaskMessageHandler extends Handler {
    private final DownloadTask2 cache;

    public TaskMessageHandler(DownloadTask2 priority, Looper looper) {
        super(looper);
        this.cache = priority;
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's default handleMessage is empty; after it, a cancelled task drops every message
        // except code 3.
        super.handleMessage(msg);

        // 已取消的任务只处理取消消息
        if (this.cache.isCancelled() && msg.what != 3)
            return;

        DownloadTask2.DownloadListener2 callback = this.cache.getListener();
        switch (msg.what) {
            case 1:
            case 3: {
                // Cancellation substitutes its own exception, so code 3 always takes the failure
                // branch; code 1 succeeds only when the task stored no error.
                Exception downloadError = msg.what == 3 ? new Exception("下载取消") : this.cache.getError();
                if (downloadError == null) {
                    DownloadTask2.DeliveryResult response = (DownloadTask2.DeliveryResult) msg.obj;
                    byte[] stream = response.data;
                    Object owner = response.tag;
                    boolean fromCache = response.reportStats;

                    // 关联任务的回调
                    for (RequestRecord item : this.cache.getRecords()) {
                        DownloadTask2 download = this.cache.fromRecord(item);
                        if (download != null && download.getListener() != null) {
                            // A resumable related task, or this task holding no bitmap, receives
                            // the delivered bytes and tag; otherwise the related task's own
                            // response bytes and bitmap are passed.
                            if (download.isResumable() || this.cache.getBitmap() == null) {
                                download.getListener().onFinished(download, true, stream, owner, downloadError, fromCache);
                            } else {
                                download.getListener().onFinished(download, true, download.getResponseBytes(), download.getBitmap(), downloadError, fromCache);
                            }
                        }
                    }

                    // The URL and response code are recorded only on success, before the original
                    // listener is called.
                    UploadTaskKind.getInstance().record(this.cache.getUrl(), this.cache.getResponseCode());

                    // 原始地址的回调(原任务)
                    if (null != callback) {
                        if (this.cache.isResumable() || this.cache.getBitmap() == null) {
                            callback.onFinished(this.cache, true, stream, owner, downloadError, fromCache);
                        } else {
                            callback.onFinished(this.cache, true, this.cache.getResponseBytes(), this.cache.getBitmap(), downloadError, fromCache);
                        }
                    }
                } else {
                    // 关联任务的回调
                    for (RequestRecord item : this.cache.getRecords()) {
                        DownloadTask2 download = this.cache.fromRecord(item);
                        if (download != null && download.getListener() != null) {
                            download.getListener().onFinished(download, false, null, null, downloadError, false);
                        }
                    }

                    // Only the original listener sees this replacement; related listeners already
                    // got the error as it was, possibly with a null message.
                    if (downloadError.getMessage() == null)
                        downloadError = new Exception(downloadError.toString());

                    this.cache.notifyResult();

                    if (callback != null)
                        callback.onFinished(this.cache, false, null, null, downloadError, false);
                }
                break;
            }
            case 2: {
                // The payload is a decimal string, as TotalSizeReportTask sends it. Progress is
                // clamped to at least 1 and an unknown total becomes progress*100, so 300 bytes
                // with no length reports total 30,000 and priority 1, while 512 of 2,048 gives
                // priority 25.
                long progress = Long.parseLong(msg.obj.toString());
                progress = progress < 1 ? 1 : progress;
                long total = this.cache.getContentLength();
                total = total > 0 ? total : progress * 100;
                this.cache.setPriority((int) (progress * 100 / total));

                // 关联任务的回调
                for (RequestRecord item : this.cache.getRecords()) {
                    DownloadTask2 download = this.cache.fromRecord(item);
                    if (download != null && download.getListener() != null) {
                        download.getListener().onProgress(download, progress, total);
                    }
                }

                // 原始地址的回调(原任务)
                if (null != callback) {
                    callback.onProgress(this.cache, progress, total);
                }
                break;
            }
        }
    }
}
