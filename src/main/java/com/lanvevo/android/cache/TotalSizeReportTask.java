/*
 * Sums the bytes downloaded so far by every segment in pendingCalls and sends the total as a
 * decimal string to uiHandler with message code 2.
 */
package com.lanvevo.android.cache;

class TotalSizeReportTask implements Runnable {
    final DownloadTask2 cache;

    TotalSizeReportTask(DownloadTask2 cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        long transferred = 0;
        for (DownloadTask download : this.cache.pendingCalls) {
            transferred += download.getDownloadedBytes();
        }
        CacheFactory.MessageUtils.send(this.cache.uiHandler, String.valueOf(transferred), 2);
    }

}
