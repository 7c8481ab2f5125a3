/*
 * Splits contentLength into consecutive byte ranges, one DownloadTask per range reporting back to
 * the DownloadTask2, each added to pendingCalls and handed to cache.lock to run.
 */
package com.lanvevo.android.cache;

class SegmentSplitTask implements Runnable {
    final DownloadTask2 cache;

    SegmentSplitTask(DownloadTask2 cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Bodies under 100 KiB are fetched as one range; this overwrites rangeThreshold on the
        // owning task.
        if (this.cache.contentLength < 100 * 1024) {
            this.cache.rangeThreshold = 1;
        }

        // Ceiling division: 1,000,000 bytes in 3 ranges gives a gap of 333,334, so 0-333,333,
        // 333,334-666,667, and the last ends at contentLength-1.
        long rangeGap = (long) Math.ceil(this.cache.contentLength / (double) this.cache.rangeThreshold);
        for (int i = 0; i < this.cache.rangeThreshold; i++) {
            DownloadTask task = new DownloadTask();
            task.setRangeStart(i * rangeGap);
            if (i == this.cache.rangeThreshold - 1) {
                task.setRangeEnd(this.cache.contentLength - 1);
            } else {
                task.setRangeEnd((i + 1) * rangeGap - 1);
            }
            task.setListener(this.cache);
            task.setDownloadMode(this.cache.requestType);
            task.setUrl(this.cache.url);
            task.setOwner(this.cache.viewRef);
            task.setTag(this.cache.tag);
            this.cache.pendingCalls.add(task);
            this.cache.lock.execute(task);
        }
    }
}
