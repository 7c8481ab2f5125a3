/*
 * Downloads one byte range of a URL into a temporary file, resuming from that file's current
 * length. run() records the worker thread, checks connectivity and downloads with a shared retry
 * budget, then calls the listener's onFailure with the file path and the error. After success that
 * error is null and isCompleted() is true. Progress is sent after each buffer written, finished
 * transfers are reported through DownloadStatReporter, and a write error whose message mentions no
 * space also posts a throttled low-storage toast. cancel() sets a flag, cancels the HTTP call and
 * interrupts the worker.
 */
package com.lanvevo.android.cache;

import android.os.Build;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.runtime.NetworkUtils;
import com.lanvevo.android.runtime.ServiceRef;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public final class DownloadTask implements CancelableTask {

    /**
     * Both callbacks run on the download thread; onFailure is the one end-of-run callback and gets
     * a null error after success.
     */
    public static interface DownloadListener2 {

        void onProgress(DownloadTask task, long downloadedBytes, long totalBytes);

        void onFailure(DownloadTask task, String path, Exception error);
    }

    public static enum HttpMethod {POST, GET, GET_URL_CONNECTION}

    /**
     * Shared by every retry path and reset at the start of each run; retries stop once it passes
     * 3, giving at most four attempts.
     */
    private int retryCount = 0;

    /**
     * Modes 1106 and 1107 skip the in-memory copy of the data; 1107 also selects a different cache
     * path in getCachedPath.
     */
    private int downloadMode;

    private DownloadListener2 listener;

    private String url;

    private String filePath;

    private Thread workerThread;

    /**
     * Inclusive byte offsets: getTotalSize is rangeEnd - rangeStart + 1, so 0 and 999 give 1000
     * bytes.
     */
    private long rangeStart;

    private long rangeEnd;

    /**
     * Taken from the temp file's length before each attempt and used as the resume offset.
     */
    private long downloadedBytes;

    private boolean cancelled;

    private Call httpCall;

    private WeakReference<Object> ownerRef;

    private Object tag;

    /**
     * -1 until a response has arrived.
     */
    private int responseStatus = -1;

    private Exception error;

    /**
     * Package-visible so DownloadStatReporter can read it; 0 means no request has started and no
     * statistics are sent.
     */
    long startTime = 0;

    private boolean completed = false;

    private HttpMethod requestMethod = HttpMethod.GET;

    /**
     * Static, so across all tasks the low-storage toast appears at most once per 10 seconds.
     */
    private static long lastWarningTime = 0L;

    private static String no_space = "no space";

    /**
     * Resumes by asking for downloadedBytes + start through end; e.g. start 1000, end 1999 with
     * 300 bytes already on disk sends bytes=1300-1999.
     */
    private Request.Builder buildRangeRequest(long start, long end) {
        Request.Builder builder = new Request.Builder()
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("Charset", "UTF-8")
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Connection", "close")
                .addHeader("Range", "bytes=" + (this.downloadedBytes + start) + "-" + end);
        return builder;
    }

    /**
     * Elapsed time runs from the latest attempt's startTime; the report is handed to ServiceRef
     * rather than sent here.
     */
    private void reportDownloadStat(int responseStatus, int totalBytes, String path) {
        if (this.startTime != 0L) {
            long millis = System.currentTimeMillis() - this.startTime;
            ServiceRef.getInstance().forwardRequest(new DownloadStatReporter(this, path, millis, responseStatus, totalBytes));
        }
    }

    private void handleStorageError(Exception e) {
        // The time check comes first; both callers pass an exception with a non-null message,
        // which the lowercase call needs.
        if (System.currentTimeMillis() - lastWarningTime > 10000L && e.getMessage().toLowerCase().contains(no_space)) {
            lastWarningTime = System.currentTimeMillis();
            MainThreadPoster.post(new LowStorageNotifier(this));
        }
    }

    /**
     * The range is part of the name, e.g. cached path /c/x with range 0-999 gives /c/x_0_999.tmp,
     * so each range resumes from its own file.
     */
    private String resolveFilePath() {
        String cachedPath = this.getCachedPath();
        return cachedPath == null ? CachePathResolver.getInstance().getDefaultPath() : cachedPath + "_" + this.getRangeStart() + "_" + this.getRangeEnd() + ".tmp";
    }

    /**
     * Offline sets an error without trying; a task cancelled before it starts skips the download
     * and leaves the error null.
     */
    private void prepareDownload() {
        this.retryCount = 0;
        if (!NetworkUtils.isOnline()) {
            this.error = new Exception("网络未连接");
        } else if (!this.cancelled) {
            this.downloadFile();
        }
    }

    /**
     * Runs after every run, whatever the outcome.
     */
    private void notifyFinished() {
        this.getListener().onFailure(this, this.filePath, this.error);
    }

    private void downloadFile() {
        if (this.url == null) {
            this.error = new Exception("Url is NULL");
        } else {
            ++this.retryCount;
            String url = this.url;

            try {
                this.filePath = this.resolveFilePath();
                // A file already holding exactly getTotalSize() bytes counts as complete with no
                // request; a longer one is deleted and fetched again by retryDownload.
                this.downloadedBytes = (new File(this.filePath)).length();
                if (this.downloadedBytes == this.getTotalSize()) {
                    this.completed = true;
                    return;
                }

                if (this.downloadedBytes > this.getTotalSize()) {
                    this.retryDownload();
                    return;
                }

                this.startTime = System.currentTimeMillis();
                Logger.logInfo("[http " + this.hashCode() + " download]->: " + url + " Range bytes "
                        + (this.downloadedBytes + this.getRangeStart()) + "-" + this.getRangeEnd());
                // Each attempt builds its own client with 20-second connect, write and read
                // timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                        .readTimeout(20000L, TimeUnit.MILLISECONDS)
                        .build();
                Request request = this.buildRangeRequest(this.getRangeStart(), this.getRangeEnd())
                        .url(url)
                        .build();
                this.httpCall = client.newCall(request);
                // Blocks; cancelling httpCall makes it throw, and the catch below turns that into
                // the error.
                Response response = this.httpCall.execute();
                this.responseStatus = response.code();
                Logger.logInfo("[http " + this.hashCode() + " download responseStatus]->: " + this.responseStatus);
                // Any status from 200 to 300 inclusive, such as 206 for a partial range, is read
                // as success; other statuses are retried after a one-second pause while retryCount
                // is at most 3.
                if (this.responseStatus >= 200 && this.responseStatus <= 300) {
                    InputStream stream = response.body().byteStream();
                    byte[] buffer = new byte[32768];

                    this.getListener().onProgress(this, this.downloadedBytes, this.getTotalSize());
                    // In rwd mode each write of file content goes synchronously to the device;
                    // seeking to downloadedBytes keeps the bytes from earlier attempts.
                    RandomAccessFile random = new RandomAccessFile(this.filePath, "rwd");
                    random.seek(this.downloadedBytes);

                    ByteArrayOutputStream cache = new ByteArrayOutputStream();

                    // Runs once: after the inner read loop ends, every path returns.
                    while (true) {
                        int len;
                        while ((len = stream.read(buffer)) > 0) {
                            try {
                                random.write(buffer, 0, len);
                            } catch (IOException e) {
                                // A write failure other than "no space" ends the download with
                                // that error. A "no space" failure also raises the warning before
                                // ending the download with that error.
                                if (e.getMessage() == null || !e.getMessage().toLowerCase().contains(no_space)) {
                                    if (e.getMessage() != null) {
                                        this.error = e;
                                        return;
                                    }

                                    if (AppPreferences.isDebugMode()) {
                                        this.error = new Exception(e.toString());
                                        return;
                                    }

                                    this.error = new Exception("加载文件出错");
                                    return;
                                }

                                this.handleStorageError(e);
                                this.error = e;
                                return;
                            }

                            // Only modes other than 1107 and 1106 also copy the data into memory.
                            if (this.getDownloadMode() != 1107 && this.getDownloadMode() != 1106) {
                                cache.write(buffer, 0, len);
                            }

                            // Progress counts all bytes of this range, including those from
                            // earlier attempts.
                            this.downloadedBytes += len;
                            this.getListener().onProgress(this, this.downloadedBytes, this.getTotalSize());
                        }

                        stream.close();
                        random.close();
                        // Statistics are sent before the length check, so short transfers are
                        // reported too.
                        this.reportDownloadStat(this.responseStatus, (int) this.downloadedBytes, request.url().toString());
                        // A length mismatch deletes the file and starts again from zero through
                        // retryDownload; once retries run out, the file is deleted and the error
                        // names the URL. A total size of 0 or less skips this check.
                        if (this.getTotalSize() > 0L && this.getTotalSize() != this.downloadedBytes) {
                            if (!this.retryDownload()) {
                                this.error = new Exception("加载文件出错: " + this.url);
                                CacheFactory.FileUtils.deleteFile(this.filePath);
                            }

                            return;
                        }

                        this.completed = true;
                        return;
                    }
                } else if (this.retryCount <= 3) {
                    // The retry recurses with the same retryCount, so this path and the
                    // length-mismatch path share one limit.
                    Thread.sleep(1000L);
                    this.downloadFile();
                } else {
                    this.error = new Exception("HTTP:" + this.responseStatus);
                }
            } catch (Exception e) {
                // A message-bearing exception is kept as-is and checked for no space; one without
                // a message becomes its toString text in debug mode, or a fixed load-failure
                // message otherwise.
                if (e.getMessage() != null) {
                    this.handleStorageError(e);
                    this.error = e;
                } else if (AppPreferences.isDebugMode()) {
                    this.error = new Exception(e.toString());
                } else {
                    this.error = new Exception("加载文件出错");
                }
            }
        }
    }

    /**
     * Returns true once another attempt has run, whether or not it succeeded; false when retries
     * are used up or the pause was interrupted, as cancel() does.
     */
    private boolean retryDownload() {
        try {
            if (this.retryCount <= 3) {
                CacheFactory.FileUtils.deleteFile(this.filePath);
                this.downloadedBytes = 0L;
                Thread.sleep(1000L);
                this.downloadFile();
                return true;
            }
        } catch (InterruptedException e) {
            Logger.logException(e);
        }

        return false;
    }

    public int getResponseStatus() {
        return this.responseStatus;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public void setOwner(Object owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public void cancel() {
        // Set first so prepareDownload skips a task cancelled before it runs; the call is
        // cancelled and a sleeping retry is interrupted.
        this.cancelled = true;
        if (this.httpCall != null) {
            try {
                this.httpCall.cancel();
            } catch (Exception e) {
                Logger.logInfo(e.getMessage());
            }
        }

        this.retryCount = 0;
        if (this.workerThread != null) {
            this.workerThread.interrupt();
        }

    }

    public boolean isCompleted() {
        return this.completed;
    }

    public long getRangeStart() {
        return this.rangeStart;
    }

    public long getRangeEnd() {
        return this.rangeEnd;
    }

    public long getTotalSize() {
        return this.getRangeEnd() - this.getRangeStart() + 1L;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public String getCachedPath() {
        // Mode 1107 passes true to the resolver, giving the same URL a different cache path.
        return this.url == null ? null : CachePathResolver.getInstance().resolvePath(this.url, this.getDownloadMode() == 1107);
    }

    public DownloadListener2 getListener() {
        return this.listener;
    }

    public int getDownloadMode() {
        return this.downloadMode;
    }

    @Override
    public void run() {
        // Runs the whole download on the calling thread, which blocks on the network and on retry
        // pauses, then reports the outcome.
        this.workerThread = Thread.currentThread();
        this.prepareDownload();
        this.notifyFinished();
    }
}
