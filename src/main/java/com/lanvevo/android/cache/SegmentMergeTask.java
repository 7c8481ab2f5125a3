package com.lanvevo.android.cache;

import com.d.a.b.a.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Merges the per-range part files into the cache file once every part is complete, then reports
 * the finished download.
 */
class SegmentMergeTask implements Runnable {
    final DownloadTask segment;
    final DownloadTask2 cache;

    SegmentMergeTask(DownloadTask2 cache, DownloadTask segment) {
        this.cache = cache;
        this.segment = segment;
    }

    @Override
    public void run() {
        // 判断是否下载完成
        for (DownloadTask dt : this.cache.pendingCalls) {
            // Returns without merging while any part is incomplete, so only a run after the last
            // part finishes writes the file.
            if (!dt.isCompleted()) {
                return;
            }
        }

        this.cache.responseCode = segment.getResponseStatus();
        String filePath = this.cache.getTempFilePath();
        try {
            this.cache.randomFile = new RandomAccessFile(this.cache.getCachePath(), "rwd");
            this.cache.randomFile.seek(0);
            // Parts are appended in list order, which must match their byte ranges, because the
            // file is written sequentially from offset 0.
            for (DownloadTask dt : this.cache.pendingCalls) {
                FileInputStream fs = new FileInputStream(dt.getFilePath());
                byte[] buffer = new byte[512 * 1024];
                try {
                    int len;
                    while ((len = fs.read(buffer)) > 0) {
                        this.cache.randomFile.write(buffer, 0, len);
                    }
                    fs.close();
                    // A part file is deleted only after all its bytes were copied; on a read error
                    // it is kept, the half-merged cache file is removed and the download fails.
                    FileUtils.deleteFile(dt.getFilePath());
                } catch (IOException ex) {
                    Logger.logException(ex);
                    this.cache.randomFile.close();
                    FileUtils.deleteFile(this.cache.getCachePath());
                    this.cache.onFailure(this.segment, dt.getFilePath(), ex);
                    return;
                }
            }
            this.cache.pendingCalls.clear();
            this.cache.randomFile.close();
            this.cache.finishDownload(null, filePath, 0, this.cache.contentLength, false);
            this.cache.deliverResult(null, null, false);
        } catch (Exception e) {
            // A part file that is missing or a cache file that cannot be opened fails the download,
            // and a half-merged cache file is removed.
            Logger.logException(e);
            FileUtils.deleteFile(this.cache.getCachePath());
            this.cache.onFailure(this.segment, filePath, e);
        }
    }
}
