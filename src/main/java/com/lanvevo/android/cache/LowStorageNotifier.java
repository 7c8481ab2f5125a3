/*
 * Runnable that DownloadTask posts to the main thread to show a toast saying phone storage is low.
 */
package com.lanvevo.android.cache;

class LowStorageNotifier implements Runnable {
    final DownloadTask downloadTask;

    LowStorageNotifier(DownloadTask task) {
        this.downloadTask = task;
    }

    public void run() {
        CacheFactory.PreferenceStore.showToast(ContextUtils.getSharedContext(), "手机存储空间不足");
    }
}
