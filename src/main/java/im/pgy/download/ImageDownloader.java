/*
 * Downloads media by URL on a thread pool, starting one task per URL and attaching later requests
 * for the same URL to the task already running. Running tasks live in a static map shared by all
 * instances and are removed when a task reports completion; failures are recorded per normalized
 * URL. A view-bound request stores a bind key and a weak reference to its task on the view, so a
 * reused view detaches from its old task and drops progress and completion for any other URL. Task
 * callbacks read the disk cache, decode through the listener and forward progress and completion
 * to it.
 */
package im.pgy.download;

import android.view.View;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.cache.ThreadPool;

import im.pgy.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 媒体（图像）文件下载器
 *
 */
public final class ImageDownloader implements DownloadTask2.DownloadListener2 {
    /**
     * Receives decode, progress and completion callbacks; when null, results are dropped and
     * decodeData returns null.
     */
    private DownloadListener2 listener;
    /**
     * Each instance has its own pool, while the task map below is shared by every instance.
     */
    private final ThreadPool queue = new ThreadPool();

    /**
     * Keyed by URL so only one task per URL runs; an entry is added when a task starts and removed
     * in onFinished.
     */
    private static final Map<String, DownloadTask2> tasks =
            new HashMap<String, DownloadTask2>();
    /**
     * Maps a normalized URL to the normalized message of its last failure, cleared once a later
     * download of that URL succeeds.
     */
    private static final Map<String, String> errors =
            new HashMap<String, String>();

    public static String getCachePath(String url) {

        return CachePathResolver.getInstance().resolve(url, false);

    }

    private boolean hasListener() {
        return listener != null;
    }

    /**
     * Returns -1 for a null URL or when no task for it is running; otherwise it returns the
     * running task's getPriority() value.
     */
    public static int getProgress(String url) {
        if (url == null) {
            return -1;
        }

        DownloadTask2 loader = tasks.get(url);
        return loader != null ? loader.getPriority() : -1;
    }

    DownloadTask2 loadIntoView(final String url, final View view,
                               final Object tag, final int type, boolean ignoreCache, long expireTime) {
        // Passes ignoreCache through as the persistToDisk flag and always requests a resumable
        // download.
        return loadIntoViewWithFlags(url, view, tag, type, ignoreCache, true, expireTime);
    }

    DownloadTask2 loadIntoViewWithFlags(final String url, final View view,
                                        final Object tag, final int type, final boolean persistToDisk,
                                        final boolean resumable, final long expireTime) {
        // Binding the view to this URL first makes callbacks from a task for the view's previous
        // URL fail the bind-key check and be dropped.
        setBindKey(view, url);
        // Detaches the view from whatever task it observed before, so that task stops reporting to
        // it.
        unbindObserver(view);

        DownloadTask2 loader = null;

        // An empty or null URL, or a null view, is reported to the listener as a failed completion
        // right away, and null is returned.
        if (url == null || url.length() == 0) {
            if (hasListener()) {
                listener.onComplete
                        (url, false, view, tag, type, null, null, null, new Exception("Url is NULL"), false);
            }
        } else if (view == null) {
            if (hasListener()) {
                listener.onComplete
                        (url, false, null, tag, type, null, null, null, new Exception("view is null"), false);
            }
        } else {

            loader = tasks.get(url);
            // A task for this URL is already running, so the view joins it as an extra record and
            // null is returned; no second download starts.
            if (loader != null) {
                attachObserver(view, tag, type, loader, resumable);
                loader = null;
            } else {
                loader = new DownloadTask2();

                loader.setListener(this);
                loader.setTag(tag);
                loader.setRequestType(type);
                loader.setUrl(url);
                loader.setView(view);
                loader.setCacheEnabled(true);
                loader.setPersistToDisk(persistToDisk);
                // Every task started here has ignore-cache set, which makes onProgress and
                // onFinished check the view's bind key before notifying the listener.
                loader.setIgnoreCache(true);
                loader.setResumable(resumable);
                loader.setExpireTime(expireTime);

                // Registered before execution so that a request for the same URL arriving while
                // this task runs attaches to it.
                tasks.put(url, loader);
                queue.execute(loader);
            }
        }

        return loader;
    }

    /**
     * Like loadIntoViewWithFlags but sets no bind key or observer on the target, which may be any
     * object. Joining a running task returns null.
     */
    public DownloadTask2 load(String url, Object mView, Object tag, int type, boolean resumable, long expireTime) {
        DownloadTask2 loader = null;
        if (url != null && !url.isEmpty()) {
            loader = tasks.get(url);
            if (loader != null) {
                loader.addRecord(this, mView, tag, type);
                loader = null;
            } else {
                loader = new DownloadTask2();

                loader.setListener(this);
                loader.setRequestType(type);
                loader.setUrl(url);
                loader.setView(mView);
                loader.setTag(tag);
                loader.setCacheEnabled(true);
                loader.setExpireTime(expireTime);
                // The resumable argument is what this task receives as its persistToDisk flag.
                loader.setPersistToDisk(resumable);

                tasks.put(url, loader);
                queue.execute(loader);
            }
        } else {
            if (hasListener()) {
                listener.onComplete
                        (url, false, mView, tag, type, null, null, null, new Exception("Url is NULL"), false);
            }
        }

        return loader;
    }

    @Override
    public Object decodeData(DownloadTask2 loader, boolean fromCache, byte[] data) {
        if (hasListener()) {

            // The task's bitmap, when present, is cached in memory under its file path before the
            // listener decodes the raw data.
            if (loader.getBitmap() != null) {
                // 增加内存LRU缓存
                ImageCache2.getInstance().putBitmap(loader.getFilePath(), loader.getBitmap());
            }

            // Whatever the listener returns becomes the decoded result of the task.
            return listener.onDecode
                    (loader.getUrl(), fromCache, loader.getCachePath(), loader.getRequestType(), data, loader.getView());
        }

        return null;
    }

    @Override
    public byte[] readCache(DownloadTask2 task) {
        String cachePath = null;
        //本地URL下载，不需要走cache。
        if (CacheFactory.FileUtils.isLocalFile(task.getUrl())) {
            cachePath = task.getUrl();
        } else {
            cachePath = getCachePath(task.getUrl());
        }
        try {
            if (!StringUtils.isEmpty(cachePath)) {
                File cacheFile = new File(cachePath);
                // A missing or zero-length file counts as a cache miss, and so does any exception
                // while reading, which is logged; each case returns null.
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    return CachePathResolver.getInstance().readBytes(cachePath);

                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    private void attachObserver(final View view, final Object tag, final int type,
                                DownloadTask2 task, final boolean resumable) {
        if (task != null && view != null) {
            task.addViewRecord(this, view, tag, type, resumable);
            // Held weakly so the view does not keep a finished task alive while unbindObserver can
            // still find it.
            view.setTag(R.id.downloader_view_observer_key, new WeakReference<DownloadTask2>(task));
        }
    }

    private void setBindKey(final View view, String key) {
        if (view != null) {
            if (key == null) {
                // A null URL gets a random bind key, which matches no task URL, so no stale task
                // can report to this view.
                key = UUID.randomUUID().toString();
            }
            view.setTag(R.id.downloader_view_bind_key, key);
        }
    }

    void unbindObserver(final View view) {
        if (view != null) {
            @SuppressWarnings("unchecked")
            final WeakReference<DownloadTask2> observerRef =
                    (WeakReference<DownloadTask2>) view.getTag(R.id.downloader_view_observer_key);
            // Records are removed and the tag cleared only when the stored reference passes
            // RefUtils.isValid.
            if (CacheFactory.RefUtils.isValid(observerRef)) {
                observerRef.get().removeViewRecords(view);
                view.setTag(R.id.downloader_view_observer_key, null);
            }
        }
    }

    void clearBindKey(View view) {
        if (null != view) {
            view.setTag(R.id.downloader_view_bind_key, null);
        }
    }

    @Override
    public void onProgress(final DownloadTask2 loader, final long downloaded, final long total) {
        // With ignore-cache set, progress reaches the listener only when the task's view is
        // non-null and still bound to this URL. If a view started loading A and was rebound to B,
        // A's progress is dropped.
        if (loader.isIgnoreCache()) {
            View view = (View) loader.getView();
            if (view != null) {
                String mBindKey = (String) view.getTag(R.id.downloader_view_bind_key);
                if (mBindKey == null || !mBindKey.equals(loader.getUrl())) {
                    return;
                }

                if (hasListener()) {
                    listener.onProgress
                            (loader.getUrl(), loader.getView(), loader.getTag(), loader.getRequestType(), downloaded, total);
                }
            }
        } else if (hasListener()) {
            listener.onProgress
                    (loader.getUrl(), loader.getView(), loader.getTag(), loader.getRequestType(), downloaded, total);
        }
    }

    @Override
    public void onFinished(final DownloadTask2 loader, final boolean success,
                           final byte[] data, final Object obj, final Exception error, final boolean isFromCache) {
        // The task leaves the map before any listener call, so a new request for the same URL
        // afterwards starts a fresh download; a null URL is removed under the empty key.
        tasks.remove(loader.getUrl() == null ? "" : loader.getUrl());
        if (success) {
            errors.remove(CacheFactory.Strings.normalize(loader.getUrl()));
        } else {
            errors.put(CacheFactory.Strings.normalize(loader.getUrl()),
                    CacheFactory.Strings.normalize(error.getMessage()));
        }
        // Same bind-key filter as onProgress: a view rebound to another URL, or a null view, gets
        // no completion callback.
        if (loader.isIgnoreCache()) {
            View view = (View) loader.getView();
            if (view != null) {
                String bindKey = (String) view.getTag(R.id.downloader_view_bind_key);
                if (bindKey == null || !bindKey.equals(loader.getUrl())) {
                    return;
                }

                if (!hasListener()) {
                    return;
                }
                listener.onComplete(loader.getUrl(), success, loader.getView(),
                        loader.getTag(), loader.getRequestType(),
                        success ? loader.getCachePath() : loader.getUrl(), data, obj, error, isFromCache);
            }
        } else {
            if (!hasListener()) {
                return;
            }
            listener.onComplete
                    (loader.getUrl(), success, loader.getView(), loader.getTag(),
                            loader.getRequestType(), success ? loader.getCachePath() : loader.getUrl(),
                            data, obj, error, isFromCache);
        }


    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public boolean isLoading(String url) {
        // True only while a task for the URL is in the shared map, from its start until
        // onFinished.
        return tasks.containsKey(url);
    }

    /**
     * Callbacks run from task events: onDecode turns downloaded bytes into a result, and
     * onProgress and onComplete report state for the request's view, tag and type.
     */
    public interface DownloadListener2 {
        Object onDecode(String url, boolean fromCache, String cachePath, int type, byte[] data, Object view);

        void onProgress(String url, Object view, Object tag, int type, long downloaded, long total);

        void onComplete(String url, boolean success, Object view, Object tag, int type, String path,
                        byte[] data, Object obj, Exception error, boolean isFromCache);
    }
}
