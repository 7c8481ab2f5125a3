/*
 * Runs one HTTP download for a listener and posts each outcome to a main-thread handler. run()
 * first asks the listener's cache, except for request type 1107, and otherwise calls
 * startDownload(). POST goes through downloadByPost. Large non-gzip file requests go to a
 * SegmentSplitTask on the shared queue executor, and the rest use downloadByGet, resuming from a
 * temp file with a Range header. Segment tasks in pendingCalls report back through onProgress and
 * onFailure, and cancel() stops segments, the live call and the worker thread.
 */
package com.lanvevo.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.app.feature.card.task.kind.UploadTaskKind;
import com.lanvevo.android.concurrent.QueueExecutor;
import com.lanvevo.android.entity.RequestRecord;
import com.lanvevo.android.runtime.ImageUrlUtils;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.runtime.NetworkUtils;
import com.lanvevo.android.runtime.ServiceRef;

/**
 * Download task. Supports HTTP GET and POST requests.
 */
public final class DownloadTask2 implements DownloadTask.DownloadListener2, CancelableTask {
    /**
     * Only POST is tested for explicitly, so GET_URL_CONNECTION follows the GET download path, but
     * without query parameters, because buildUrlWithParams runs only for GET.
     */
    public enum HttpMethod {
        POST, GET, GET_URL_CONNECTION,
    }
    /**
     * Static, so every instance shares one queue for split, merge, cancel and size-report tasks.
     */
    private static final QueueExecutor executor = new QueueExecutor(
            "concurrentDownloadQueueExecutTask");
    /**
     * startDownload takes the segmented path only when a file request is not gzip-encoded and its
     * probed contentLength is greater than this value.
     */
    int rangeThreshold = 3;// 文件长度超过该值时分段下载
    /**
     * Lowercase, so it matches the lowercased exception messages that the checks below compare
     * against.
     */
    private static String noSpaceMessage = "no space";
    /**
     * 上次发出空间不足通知的时间
     */
    private static long lastSpaceWarningTime = 0;
    public static long unsetPosition = -1;
    WeakReference<Object> viewRef;

    /**
     * Inner class that carries bytes, the decoded object and the stats flag to the main thread as
     * message kind 1.
     */
    public class DeliveryResult {
        Object tag;
        byte[] data;
        boolean reportStats;
    }

    /**
     * Callbacks the task uses to read cached bytes, decode raw bytes and report progress and the
     * final outcome.
     */
    public interface DownloadListener2 {
        void onProgress(DownloadTask2 task, long current, long total);

        Object decodeData(DownloadTask2 task, boolean success, byte[] data);

        byte[] readCache(DownloadTask2 task);

        void onFinished(DownloadTask2 task, boolean successful,
                                   byte[] data, Object result, Exception error, boolean isCacheLoad);
    }

    /**
     * Captured in run() so that cancel() can interrupt the thread, including the one-second sleep
     * between retries.
     */
    private Thread workerThread;
    String url;
    private boolean cacheEnabled;
    private boolean persistToDisk;
    /**
     * Compared against 1104, 1106 and 1107; 1106 and 1107 mark file requests, whose bytes stay on
     * disk rather than in memory.
     */
    int requestType;
    private int priority;// 优先级
    Object tag;
    private DownloadListener2 listener;
    private Exception error;
    private Bitmap bitmap;
    private boolean cancelled;
    private int retryCount = 0;// 重试次数
    private boolean ignoreCache = false;// 是否忽略缓存
    /**
     * Stays at -1 until a response arrives, and is overwritten by each retry and by the length
     * probe.
     */
    int responseCode = -1;// 响应状态
    /**
     * Zero means no request has started, and reportSpeed then reports nothing.
     */
    long startTime = 0;// 开始下载的时间
    private boolean resumable = true;
    private byte[] responseBytes;
    private long expireTime = unsetPosition;// 缓存到期时间
    private boolean validated = false;
    /**
     * A value of zero or less means the length is unknown; finishDownload skips its length check
     * in that case.
     */
    long contentLength;// 文件大小
    /**
     * Holds the most recent OkHttp call and is replaced by every request, so cancel() can only
     * reach the one in flight.
     */
    private Call call;
    /**
     * Copy-on-write, so the cancel tasks can iterate safely while segments are added or removed on
     * other threads.
     */
    final List<DownloadTask> pendingCalls = new CopyOnWriteArrayList<DownloadTask>();
    /**
     * Used as request parameters, not HTTP headers: a query string for GET, multipart form fields
     * for POST, and part of the POST cache key.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Never edited in place; each change builds a new list and swaps it in, so callers already
     * iterating keep a consistent snapshot.
     */
    private List<RequestRecord> requestRecords = new CopyOnWriteArrayList<RequestRecord>();
    private HttpMethod method = HttpMethod.GET;
    /**
     * The URL as OkHttp built it, recorded after each GET request or length probe.
     */
    String requestUrl;
    /**
     * Bound to the main looper, so every message sent through it is handled on the UI thread.
     */
    Handler uiHandler = new TaskMessageHandler(this, Looper.getMainLooper());
    /**
     * Set by the length probe; it disables resuming and segmenting, and it lets finishDownload
     * accept any length.
     */
    private boolean gzipEncoded = false;
    /**
     * Used as the length whenever the probe or the response headers give none.
     */
    private long fallbackLength;
    RandomAccessFile randomFile = null;
    final ThreadPool lock = new ThreadPool();

    /**
     * 提交任务进行下载
     */
    private void submitTask() {
        // Hands the whole task to a SegmentSplitTask on the shared executor; this method itself
        // delivers no result.
        final DownloadTask2 This = this;
        executor.execute(new SegmentSplitTask(This));
    }

    /**
     * Reads from data cache through the listener.
     */
    private byte[] readFromCache() {
        byte[] b = null;
        DownloadListener2 listener = getListener();
        if (listener != null) {
            b = listener.readCache(this);
        }
        return b;
    }

    /**
     * Downloads by GET into the temp file, resuming from its current size, and returns the bytes,
     * or null with error set. Non-2xx replies are retried after a one-second pause; thrown
     * exceptions are not retried.
     */
    private byte[] downloadByGet() {
        byte[] responseBytes = null;

        if (url == null) {
            error = new Exception("Url is NULL");
        } else {
            // startDownload resets this to zero, so a run makes at most six attempts: the sixth
            // sees 6, which fails the "<= 5" check.
            retryCount++;
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            String fullUrl = url;
            if (method == HttpMethod.GET) {
                fullUrl = buildUrlWithParams();
            }
            try {
                String saveFilePath = getTempFilePath();
                // File.length() gives 0 for a missing file, so a first attempt starts at 0 and a
                // later one resumes after the bytes already saved.
                long offset = new File(saveFilePath)
                        .length();
                // A partial gzip file cannot be resumed, so it is deleted and the download
                // restarts from byte zero.
                if (gzipEncoded && offset > 0) {
                    // gzip 编码格式不支持断点续传
                    CacheFactory.FileUtils.delete(saveFilePath);
                    offset = 0;
                }
                startTime = System.currentTimeMillis();
                Logger.logInfo("[http " + this.hashCode()
                        + " download]" + "->: " + fullUrl);
                // A new client with 20-second connect, write and read timeouts is built for every
                // attempt.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                        .readTimeout(20000L, TimeUnit.MILLISECONDS).build();
                Request request = buildRequest(offset).url(fullUrl).build();
                call = client.newCall(request);
                Response response = call.execute();
                requestUrl = request.url()
                        .toString();
                responseCode = response.code();
                Logger.logInfo("[http " + this.hashCode()
                        + " download]" + "->:responseStatus "
                        + responseCode);
                // The inclusive range accepts 206 Partial Content, the reply to the Range header
                // that buildRequest always sends.
                if (responseCode >= 200 && responseCode <= 300) {
                    // The total is taken after the slash of Content-Range, so "bytes 100-999/1000"
                    // gives 1000 even when only part of the file is sent.
                    if (contentLength <= 0) {
                        Headers hs = response.headers();
                        for (int i = 0; i < hs.size(); i++) {
                            System.out.println(hs.name(i)
                                    + ": " + hs.value(i));
                            if (hs.name(i).equalsIgnoreCase("Content-Range")) {
                                String contentLengthInfo = hs.value(i);
                                int index = contentLengthInfo
                                        .lastIndexOf("/");
                                if (index != -1) {
                                    contentLength = CacheFactory.StringUtils
                                            .toLong(contentLengthInfo.substring(index + 1),
                                                    0L);
                                }
                                break;
                            }
                        }
                        if (contentLength <= 0) {
                            // OkHttp reports -1 when the body length is unknown, and contentLength
                            // then stays non-positive.
                            long l = response.body()
                                    .contentLength();
                            contentLength = l;
                        }
                    }
                    InputStream input = response.body()
                            .byteStream();
                    byte[] buffer = new byte[32 * 1024];
                    int bytesRead = 0;
                    // The first progress message, kind 2, carries the resume offset, so progress
                    // starts from the bytes already on disk.
                    CacheFactory.MessageUtils.send(uiHandler, String.valueOf(offset), 2);
                    RandomAccessFile file = new RandomAccessFile(
                            saveFilePath, "rw");
                    // Seeking to the offset makes new bytes continue the partial file instead of
                    // overwriting it.
                    file.seek(offset);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    long totalBytesRead = offset;
                    while ((bytesRead = input.read(buffer)) > 0) {
                        // A write failure ends the download at once: a no-space failure also
                        // raises the throttled warning, and any other failure is reported through
                        // error.
                        try {
                            file.write(buffer, 0, bytesRead);
                        } catch (IOException e) {
                            String msg = e.getMessage();
                            if (msg != null && msg.toLowerCase().contains(noSpaceMessage)) {
                                warnIfNoSpace(e);
                                error = e;
                                return null;
                            } else {
                                if (msg == null) {
                                    if (AppPreferences.isDebugMode()) {
                                        error = new Exception(e.toString());
                                    } else {
                                        error = new Exception("加载文件出错");
                                    }
                                } else {
                                    error = e;
                                }
                                return null;
                            }
                        }
                        // File requests of type 1106 or 1107 are not copied to memory; their
                        // result is only the file on disk.
                        if (getRequestType() != 1107
                                && getRequestType() != 1106) {
                            baos.write(buffer, 0, bytesRead);
                        }
                        // The count includes the resume offset, so an offset of 4096 plus 1000 new
                        // bytes gives 5096, which finishDownload compares with contentLength.
                        totalBytesRead += bytesRead;
                        CacheFactory.MessageUtils.send(uiHandler, String.valueOf(totalBytesRead),
                                2);
                    }
                    input.close();
                    file.close();
                    if (getRequestType() != 1107
                            && getRequestType() != 1106) {
                        // A resumed download holds its first offset bytes only in the file.
                        responseBytes = offset > 0 ? CacheFactory.FileUtils.read(saveFilePath) : baos.toByteArray();
                    }
                    // finishDownload checks the length, moves or deletes the temp file and may
                    // replace the bytes with null on failure.
                    responseBytes = finishDownload(responseBytes,
                            saveFilePath, offset, totalBytesRead, true);
                } else {
                    // Each retry recurses, and its result, or its error, becomes this call's
                    // result.
                    if (retryCount <= 5) {// 错误重试次数
                        Thread.sleep(1000);
                        responseBytes = downloadByGet();
                    } else {
                        error = new Exception("HTTP:" + responseCode);
                    }
                }
            } catch (Exception e) {
                // An exception with no message becomes a generic error, or its toString() in debug
                // mode; others raise the no-space warning when they match.
                String msg = e.getMessage();
                if (msg == null) {
                    if (AppPreferences.isDebugMode()) {
                        error = new Exception(e.toString());
                    } else {
                        error = new Exception("加载文件出错");
                    }
                } else {
                    warnIfNoSpace(e);
                    error = e;
                }
            }
        }
        return responseBytes;
    }

    /**
     * 下载内容
     */
    private byte[] downloadByPost() {
        byte[] bytes = null;
        if (StringUtils.isEmpty(url)) {
            error = new Exception("Url is NULL");
        } else {
            retryCount++;
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            String fullUrl = url;
            try {
                Logger.logInfo("[http " + this.hashCode()
                        + " download post]" + "->: " + fullUrl + "--"
                        + this.headers.toString());
                startTime = System.currentTimeMillis();
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                        .readTimeout(20000L, TimeUnit.MILLISECONDS).build();
                MultipartBody.Builder mbulider = new MultipartBody.Builder().setType(
                        MultipartBody.FORM);
                // Each parameter becomes one form field, so an empty map sends an empty form.
                for (String key : headers.keySet()) {
                    mbulider.addFormDataPart(key, headers.get(key));
                }
                MultipartBody requestBody = mbulider.build();
                Request request = new Request.Builder()
                        .addHeader("phoneModel", Build.MODEL)
                        .addHeader("Connection", "close")
                        .addHeader("systemVersion", Build.VERSION.RELEASE)
                        .url(fullUrl).post(requestBody).build();
                call = client.newCall(request);
                Response response = call.execute();
                InputStream input;
                responseCode = response.code();
                Logger.logInfo("[http " + this.hashCode()
                        + " download post]" + "-> responseStatus: "
                        + responseCode);
                if (responseCode != 200) {
                    if (retryCount <= 5) {// 错误重试次数
                        Thread.sleep(1000);
                        bytes = downloadByPost();
                    } else {
                        error = new Exception("HTTP:" + responseCode);
                    }
                } else {
                    if (responseCode == 200) {
                        if (contentLength <= 0) {
                            Headers hs = response.headers();
                            for (int i = 0; i < hs.size(); i++) {
                                if (hs.name(i).equalsIgnoreCase(
                                        "Content-Range")) {
                                    String contentLengthInfo = hs.value(i);
                                    int index = contentLengthInfo
                                            .lastIndexOf("/");
                                    if (index != -1) {
                                        contentLength = CacheFactory.StringUtils
                                                .toLong(contentLengthInfo.substring(index + 1),
                                                        0L);
                                    }
                                    break;
                                }
                            }
                            if (contentLength <= 0) {
                                long l = response.body()
                                        .contentLength();
                                // Unlike the GET path, an unknown length here falls back to
                                // fallbackLength.
                                contentLength = l > 0 ? l
                                        : fallbackLength;
                            }
                        }
                        input = response.body()
                                .byteStream();
                        byte[] buffer = new byte[32 * 1024];
                        int bytesRead = 0;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The first progress message carries an empty string rather than a byte
                        // count.
                        CacheFactory.MessageUtils.send(uiHandler, "", 2);
                        while ((bytesRead = input.read(buffer)) > 0) {
                            baos.write(buffer, 0, bytesRead);
                            baos.flush();
                            // Each message reports the bytes buffered so far, not bytes added by
                            // this read.
                            CacheFactory.MessageUtils.send(uiHandler, String.valueOf(baos.size()),
                                    2);
                        }
                        input.close();
                        baos.close();
                        bytes = baos.toByteArray();
                        // Stats are reported before caching, so a failing cache write ends in the
                        // catch with error set and the bytes discarded.
                        reportSpeed(responseCode, bytes.length);
                        if (cacheEnabled) {// 缓存
                            // The cache file is keyed by URL and parameters, and the database row
                            // is created once and refreshed on later hits.
                            CacheFactory.FileUtils.write(getCachePath(), bytes);
                            CacheEntry cache = CacheDatabase.getInstance()
                                    .queryByPath(getCachePath());
                            if (cache == null) {// 还未缓存过
                                cache = new CacheEntry();
                                cache.setPath(getCachePath());
                                cache.setTimestamp(System.currentTimeMillis());
                                cache.setPersistent(
                                        getPersistToDisk());
                                cache.insert();
                            } else {
                                cache.refresh();
                            }
                        }
                    } else {
                        error = new Exception("HTTP:" + responseCode);
                    }
                }
            } catch (Exception e) {
                warnIfNoSpace(e);
                error = e;
            }
        }
        return bytes;
    }

    /**
     * Measures milliseconds since startTime and forwards them with the status and length as a
     * ProgressReportTask to the ServiceRef instance.
     */
    private void reportSpeed(int responseStatus, int length) {
        if (startTime != 0) {
            long timeElapsed = System.currentTimeMillis() - startTime;
            ProgressReportTask task = new ProgressReportTask(this,
                    timeElapsed, responseStatus, length);
            ServiceRef.getInstance().forwardRequest(task);
        }
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Posts at most one low-storage notice to the main thread every 10 seconds: a match at 0 s
     * posts, one at 5 s is dropped and one at 12 s posts again.
     */
    private void warnIfNoSpace(Exception e) {
        long curTime = System.currentTimeMillis();
        String msg = e.getMessage();
        if (curTime - lastSpaceWarningTime > 10000
                && msg != null
                && msg.toLowerCase().contains(noSpaceMessage)) {
            lastSpaceWarningTime = curTime;
            MainThreadPoster.post(new LowStorageNotifyTask(this));
        }
    }

    private void setResponseBytes(byte[] bytes) {
        this.responseBytes = bytes;
    }

    /**
     * Wraps the result and sends it to the main thread as message kind 1; data is null on failure
     * and error explains why.
     */
    void deliverResult(byte[] bytes, Object data, boolean reportStats) {
        DeliveryResult result = new DeliveryResult();
        result.data = bytes;
        result.tag = data;
        result.reportStats = reportStats;
        CacheFactory.MessageUtils.send(uiHandler, result, 1);
    }

    /**
     * Checks and finishes a GET download. It goes on only when the request type is 1106 or 1107,
     * or bytes were read. The length check passes when the file is gzip-encoded, the length is
     * unknown, or the length equals the bytes read. For example, contentLength 5000 with 4800
     * bytes read sets error, deletes the temp file and returns null.
     */
    byte[] finishDownload(byte[] targetBytes,
            String saveFilePath, long offset, long totalBytesRead,
            boolean reportStats) {
        byte[] bytes = targetBytes;
        if ((getRequestType() == 1107 || getRequestType() == 1106)
                || targetBytes != null) {
            if (gzipEncoded || !(contentLength > 0
                    && contentLength != totalBytesRead)) {
                if (reportStats) {
                    // Converts the long byte count to an int for reportSpeed.
                    reportSpeed(responseCode, Long.valueOf(totalBytesRead).intValue());
                }
                if (cacheEnabled) {
                    // The temp file becomes the cache file; without caching it is deleted, so only
                    // the returned bytes remain.
                    CacheFactory.FileUtils.move(saveFilePath,
                            getCachePath());
                    // compressImage returns the same bytes it receives and acts only through side
                    // effects for type 1104; for file requests the bytes are null and stay null.
                    bytes = compressImage(targetBytes);
                    CacheEntry cache = CacheDatabase.getInstance().queryByPath(
                            getCachePath());
                    if (cache == null) {// 还未缓存过
                        cache = new CacheEntry();
                        cache.setPath(getCachePath());
                        cache.setTimestamp(System.currentTimeMillis());
                        cache.setPersistent(getPersistToDisk());
                        cache.insert();
                    } else {
                        cache.refresh();
                    }
                } else {
                    File f = new File(saveFilePath);
                    if (!f.delete()) {
                        Logger.logInfo("Cannot delete file: "
                                + saveFilePath);
                    }
                }
            } else {
                error = new Exception(
                        "加载文件出错: "
                                + url);
                CacheFactory.FileUtils.delete(saveFilePath);
                bytes = null;
            }
        } else {
            error = new Exception(
                    "保存本地文件失败" + ":"
                            + saveFilePath + "\ndownloadLength:"
                            + totalBytesRead + "\nstartPos:" + offset + "/"
                            + offset + "\nContentLength:" + contentLength
                            + "\nStatus:" + responseCode);
            CacheFactory.FileUtils.delete(saveFilePath);
            bytes = null;
        }
        return bytes;
    }

    /**
     * The Range header is always sent; "bytes=0-" still asks for the whole file, and a 206 reply
     * supplies the Content-Range total used above.
     */
    private Request.Builder buildRequest(long range) {
        return new Request.Builder()
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("Charset", "UTF-8")
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Connection", "close")
                .addHeader("Range", "bytes=" + range + "-");
    }

    /**
     * Tells the listener whether the download succeeded from error alone, so bytes found in the
     * cache count as success only while error is null.
     */
    private Object decodeData(byte[] bytes) {
        Object result = null;
        DownloadListener2 listener = getListener();
        if (listener != null) {
            if (error == null) {
                result = listener.decodeData(this, true, bytes);
            } else {
                result = listener.decodeData(this, false, bytes);
            }
        }
        return result;
    }

    /**
     * For type 1104 images the resolver chooses to compress, scales wider images down to 320
     * pixels wide and keeps the aspect ratio. It stores a quality-100 JPEG in responseBytes and
     * writes a quality-60 JPEG to getFilePath(). It returns the original bytes unchanged.
     */
    private byte[] compressImage(byte[] data) {
        byte[] responseBytes = data;
        try {
            if (data != null) {
                if (requestType == 1104
                        && CachePathResolver.getInstance()
                                .shouldCompress(url)) {
                    Bitmap btp = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    int originWidth = btp.getWidth();
                    int originHeight = btp.getHeight();
                    int thumbWidth = 320;
                    if (originWidth > thumbWidth) {
                        // 缩放
                        Matrix matrix = new Matrix();
                        // For a 640x480 image the rate is 0.5, giving 320x240; images 320 pixels
                        // wide or narrower keep their size.
                        float rate = (float) thumbWidth / originWidth;
                        matrix.postScale(rate, rate);
                        btp = Bitmap.createBitmap(btp, 0, 0,
                                originWidth, originHeight, matrix, true);
                        setBitmap(btp);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    btp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    setResponseBytes(baos.toByteArray());
                    String filePath = getFilePath();
                    if (filePath != null) {
                        FileOutputStream fos = new FileOutputStream(
                                filePath);
                        btp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.flush();
                        fos.close();
                    }
                }
            }
        } catch (IOException e) {
            Logger.logInfo(e.getMessage());
        }
        return responseBytes;
    }

    /**
     * Appends the parameters as a query string in HashMap order, so {q: "a b"} gives url?q=a+b.
     * Values pass through String.valueOf and URLEncoder, but keys are not encoded. An empty map
     * returns the URL unchanged.
     */
    private String buildUrlWithParams() {

        if (headers == null) {
            return url;
        }
        String params = "";
        Set<String> keys = headers.keySet();
        int index = 0;
        for (String key : keys) {
            if (index == 0) {
                try {
                    params = key + "="
                            + URLEncoder.encode(
                                    String.valueOf(headers.get(key)),
                                    "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    params = params
                            + "&"
                            + key
                            + "="
                            + URLEncoder.encode(
                                    String.valueOf(headers.get(key)),
                                    "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            index++;
        }
        if (params.length() == 0) {
            return url;
        }
        return url + "?" + params;
    }

    /**
     * Putting the temp file next to the cache path lets a later run find the same partial file and
     * resume from it.
     */
    final String getTempFilePath() {
        String cachePath = getCachePath();
        String path = cachePath;
        if (cachePath == null) {
            path = CachePathResolver.getInstance().newTempFilePath();
        } else {
            path = cachePath + ".tmp";
        }
        return path;
    }

    private Map<String, String> getHeaders() {
        return headers;
    }

    private boolean getPersistToDisk() {
        return persistToDisk;
    }

    /**
     * Reports offline at once with an empty-message error and null data. A cancelled task sends
     * nothing here. For file requests the length is probed first, because both the segmenting
     * decision and the later length check depend on it.
     */
    private void startDownload() {
        if (!NetworkUtils.isOnline()) {
            error = new Exception("");
            deliverResult(null, null, false);
        } else {
            if (!cancelled) {
                // Sends the string "1" as a kind-2 progress message before any request is made.
                CacheFactory.MessageUtils.send(uiHandler, "" + 1, 2);
                if (isFileRequest()) {
                    contentLength = fetchContentLength(url);
                    Logger.logInfo("[http " + this.hashCode()
                            + " download]" + "->: file length "
                            + contentLength);
                }
                byte[] bytes = null;
                retryCount = 0;
                if (getMethod() == HttpMethod.POST) {
                    bytes = this.downloadByPost();
                    deliverResult(bytes, null, false);
                } else {
                    // A large non-gzip file is handed to segment tasks, and nothing is delivered
                    // from this method on that path.
                    if (!gzipEncoded && isFileRequest()
                            && contentLength > rangeThreshold) {
                        submitTask();
                    } else {
                        bytes = this.downloadByGet();
                        deliverResult(bytes, null, false);
                    }
                }
            }
        }
    }

    private boolean isFileRequest() {
        return requestType == 1107
                || requestType == 1106;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * Builds a task for one record, taking its tag, listener, view, type, cache and resume flags,
     * but the URL, bitmap, bytes and error of this task; a null record gives null.
     */
    public DownloadTask2 fromRecord(
            RequestRecord e) {
        DownloadTask2 task = null;
        if (e != null) {
            task = new DownloadTask2();
            task.setTag(e.getTag());
            task.setListener(e.getListener());
            task.setView(e.getView());
            task.setUrl(getUrl());
            task.setRequestType(e.requestType);
            task.setIgnoreCache(e.ignoreCache);
            task.setResumable(e.isResumable());
        } else {
            return task;
        }
        task.setBitmap(getBitmap());
        task.setResponseBytes(getResponseBytes());
        task.error = error;
        return task;
    }

    /**
     * Copies the list, appends a record that keeps the default flags, and swaps in the copy.
     */
    public RequestRecord addRecord(
            DownloadListener2 listener, Object view, Object tag,
            int requestType) {
        List<RequestRecord> clone = new ArrayList<RequestRecord>(
                requestRecords);
        RequestRecord e = new RequestRecord();
        e.requestType = requestType;
        e.setView(view);
        e.setTag(tag);
        e.setListener(listener);
        clone.add(e);
        requestRecords = clone;
        return e;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExpireTime(long expirationTime) {
        this.expireTime = expirationTime;
    }

    /**
     * Keeps only records whose view is still alive and is not the given view, so it also drops
     * records whose view has been collected.
     */
    public void removeViewRecords(View view) {
        if (view != null) {
            List<RequestRecord> clone = new ArrayList<RequestRecord>();
            for (RequestRecord e : requestRecords) {
                WeakReference<Object> ref = e.viewRef;
                if (CacheFactory.RefUtils.isAlive(ref)) {
                    if (view != ref.get()) {
                        clone.add(e);
                    }
                }
            }
            requestRecords = clone;
        }
    }

    /**
     * The arguments are ignored; every segment progress event queues one TotalSizeReportTask on
     * the shared executor.
     */
    @Override
    public void onProgress(DownloadTask dt, long current, long total) {
        // 更新接收的总长度
        executor.execute(new TotalSizeReportTask(this));
    }

    /**
     * A non-null exception means a segment failed. Its error and status are recorded, the other
     * segments are cancelled and an empty kind-1 message is sent. A null exception means the
     * segment finished and queues a merge.
     */
    @Override
    public void onFailure(DownloadTask dt, String origin, Exception e) {
        if (e != null) {
            this.error = e;
            this.responseCode = dt.getResponseStatus();
            // 单个下载失败，取消全部下载
            executor.execute(new CancelOthersTask(this, dt));
            // 通知前台线程进行处理
            CacheFactory.MessageUtils.send(uiHandler, null, 1);
        } else {
            executor.execute(new SegmentMergeTask(this, dt));
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Registers a new view unless it is null or is the task's own view. While copying the list it
     * drops records whose view has been collected. If the view is already registered, the copy is
     * thrown away and nothing changes, not even the pruning. New records always ignore the cache.
     */
    public void addViewRecord(DownloadListener2 listener, View view,
            Object tag, int requestType, boolean resumable) {
        boolean found = false;
        if (view != null && view != getView()) {
            List<RequestRecord> clone = new ArrayList<RequestRecord>();
            for (RequestRecord e : requestRecords) {
                WeakReference<Object> ref = e.viewRef;
                if (CacheFactory.RefUtils.isAlive(ref)) {
                    if (view != ref.get()) {
                        clone.add(e);
                    } else {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                RequestRecord e = new RequestRecord();
                e.requestType = requestType;
                e.setView(view);
                e.setTag(tag);
                e.setListener(listener);
                e.ignoreCache = true;
                e.setResumable(resumable);
                clone.add(e);
                requestRecords = clone;
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Probes the file length with a "bytes=0-" request. The argument is only checked for
     * emptiness; the request uses the url field. Failures, non-2xx replies and missing lengths all
     * return fallbackLength, and the response is closed without its body being read.
     */
    public long fetchContentLength(String url) {
        if (StringUtils.isEmpty(url)) {
            error = new Exception("Url is NULL");
        }
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        String fullUrl = this.url;
        if (method == HttpMethod.GET) {
            fullUrl = buildUrlWithParams();
        }
        long l = 0;
        Response response = null;
        try {
            Headers hs;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS).build();

            Request request = buildRequest(0).url(fullUrl).build();
            call = client.newCall(request);
            response = call.execute();
            requestUrl = request.url().toString();
            responseCode = response.code();
            if (responseCode >= 200 && responseCode <= 300) {
                hs = response.headers();
                // The header is read from the network response, because OkHttp can strip
                // Content-Encoding from the response it returns after decompressing it.
                String contentEncoding = response.networkResponse()
                        .header("Content-Encoding");
                if (!StringUtils.isEmpty(contentEncoding)
                        && contentEncoding.toLowerCase().contains("gzip")) {
                    // gzip 编码格式读取长度方式
                    gzipEncoded = true;
                    // With gzip a positive fallbackLength wins; otherwise the header-based length
                    // below is used.
                    if (fallbackLength > 0) {
                        return fallbackLength;
                    }
                }
                for (int i = 0; i < hs.size(); i++) {
                    System.out.println(hs.name(i) + ": "
                            + hs.value(i));
                    if (hs.name(i).equalsIgnoreCase(
                            "Content-Range")) {
                        // "bytes 0-4095/8192" gives 8192, the total size, not the size of the
                        // range returned.
                        String contentLengthInfo = hs
                                .value(i);
                        int index = contentLengthInfo
                                .lastIndexOf("/");
                        if (index != -1) {
                            l = CacheFactory.StringUtils.toLong(contentLengthInfo
                                    .substring(index + 1), 0L);
                        }
                        break;
                    }
                }
                if (l <= 0) {
                    long l_temp = response
                            .body().contentLength();
                    l = l_temp;
                }

            } else {
                return fallbackLength;
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (response != null) {
                response.close();
            }
        }
        if (l <= 0) {
            l = fallbackLength;
        }
        return l;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setView(Object view) {
        WeakReference<Object> weakRef = new WeakReference<Object>(view);
        this.viewRef = weakRef;
    }

    public void setCacheEnabled(boolean search) {
        cacheEnabled = search;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Sets the flag first so that startDownload sends nothing, then queues cancellation of every
     * segment. It cancels the live call, which makes a blocking execute or read throw, and
     * interrupts the worker thread. It makes sure error is non-null and sends message kind 3.
     */
    @Override
    public void cancel() {
        this.cancelled = true;
        executor.execute(new CancelAllTask(this));
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                Logger.logInfo(e.getMessage());
            }
        }
        if (workerThread != null) {
            workerThread.interrupt();
        }
        if (error == null) {
            error = new Exception("");
        }
        CacheFactory.MessageUtils.send(uiHandler, null, 3);
    }

    public void setPersistToDisk(boolean persistToDisk) {
        this.persistToDisk = persistToDisk;
    }

    /**
     * Cache path of the scaled URL, where compressImage writes its quality-60 JPEG.
     */
    public String getFilePath() {
        if (url == null) {
            return null;
        }
        return CachePathResolver.getInstance().getCachePath(
                ImageUrlUtils.toScaled160Url(url), false);
    }

    /**
     * POST paths depend on the URL and the parameters, so different form data is cached apart; GET
     * paths depend on the URL and whether the type is 1107.
     */
    public String getCachePath() {
        if (url == null) {
            return null;
        }
        String path;
        if (getMethod() == HttpMethod.POST) {
            path = CachePathResolver.getInstance().getPostCachePath(url, getHeaders());
        } else {
            path = CachePathResolver.getInstance().getCachePath(url, getRequestType() == 1107);
        }
        return path;
    }

    public DownloadListener2 getListener() {
        return listener;
    }

    public Exception getError() {
        return error;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getPriority() {
        return priority;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Object getTag() {
        return tag;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null once the view has been collected.
     */
    public Object getView() {
        return CacheFactory.RefUtils.isAlive(viewRef) ? viewRef.get() : null;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public List<RequestRecord> getRecords() {
        return requestRecords;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    /**
     * Type 1107 always downloads. On a cache hit the entry is touched and decoded with this task's
     * listener. If that gives null, each record's listener is tried on a copy from fromRecord
     * until one returns non-null. The hit is then delivered with reportStats set.
     */
    @Override
    public void run() {
        workerThread = Thread.currentThread();
        byte[] data = null;
        if (requestType != 1107) {
            data = readFromCache();
        }
        if (data == null) {
            startDownload();
        } else {
            CachePathResolver.getInstance()
                    .touch(getCachePath(), getPersistToDisk());
            Object result = decodeData(data);
            if (result == null) {
                Iterator<RequestRecord> itr = requestRecords.iterator();
                while (itr.hasNext()) {
                    DownloadTask2 task = fromRecord(itr.next());
                    if (task != null && task.getListener() != null) {
                        if (error == null) {
                            result = task.getListener().decodeData(task, true,
                                    data);
                        } else {
                            result = task.getListener().decodeData(task, false,
                                    data);
                        }
                    }
                    if (result != null) {
                        break;
                    }
                }
            }
            deliverResult(data, result, true);
        }
    }

    public boolean isResumable() {
        return this.resumable;
    }

    /**
     * Connect timeouts and unknown hosts are reported with status -2; anything else reports the
     * last response code, which is -1 if no reply came. reportSpeed sends nothing when startTime
     * is 0.
     */
    public void notifyResult() {
        if (!(error instanceof ConnectTimeoutException || error instanceof UnknownHostException)) {
            UploadTaskKind.getInstance().updateStatus(url, responseCode);
            reportSpeed(responseCode, 0);// 统计结果
        } else {
            UploadTaskKind.getInstance().updateStatus(url, -2);
            reportSpeed(-2, 0);
        }
    }
}
