/*
 * Process-wide in-memory image cache split into a main LRU cache and a larger fallback LRU cache,
 * both sized in bytes by their own sizeOf. Bitmaps and bitmap drawables whose bitmap size exceeds
 * the threshold go to the fallback cache and trigger a GC request. Smaller ones and all byte
 * arrays go to the main cache. Lookups try the main cache first, then the fallback, and return
 * null when the stored value has another type. A default drawable is filled in asynchronously by a
 * queued loader under the shared lock.
 */
package im.pgy.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.runtime.BitmapUtils;
import com.lanvevo.android.runtime.MemoryConfig;

import im.pgy.memory.TaskQueues;

public final class ImageCache2 {

    private static ImageCache2 instance = null;
    /**
     * Guards the write of defaultDrawable made by DefaultDrawableLoader on the task queue.
     */
    static final Object LOCK = new Object();
    /**
     * Size limit for the main cache, one fiftieth of its capacity; with a memoryCacheSize of
     * 5,000,000 any bitmap over 100,000 bytes goes to the fallback cache.
     */
    private int threshold = MemoryConfig.memoryCacheSize / 50;
    private LruCache<String, Object> memoryCache = new ObjectCache(this, MemoryConfig.memoryCacheSize);
    private LruCache<String, Object> fallbackCache = new FallbackObjectCache(this, MemoryConfig.largeMemoryCacheSize);
    /**
     * Capacity 2048 counts characters of stored values, as StringCache weighs each string by its
     * length.
     */
    private LruCache<String, String> stringCache = new StringCache(this, 2 * 1024);

    private ImageCache2() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ImageCache2 getInstance() {
        if (instance == null) {
            instance = new ImageCache2();
        }
        return instance;
    }


    private void putInFallback(String url, Object object) {
        if (StringUtils.isEmpty(url) || object == null) {
            return;
        }

        // LruCache raises IllegalStateException when its size accounting becomes inconsistent; it
        // is logged here instead of reaching the caller.
        try {
            fallbackCache.put(url, object);
        } catch (IllegalStateException ex) {
            Logger.logException(ex);
        }
    }

    public Bitmap getBitmap(String keyPath) {
        Bitmap image = null;
        if (!StringUtils.isEmpty(keyPath)) {
            Object obj = memoryCache.get(keyPath);
            if (obj == null) {
                obj = fallbackCache.get(keyPath);
            }
            // A value of another type under the same key, such as a drawable or byte array, yields
            // null rather than a cast failure.
            image = obj != null && obj instanceof Bitmap ? (Bitmap) obj : null;
        }
        return image;
    }

    public BitmapDrawable getResDrawable(int key) {
        // Resource ids share the string key space through a "resid" prefix, so id 42 is stored as
        // "resid42".
        return getDrawable("resid" + key);
    }

    public String buildKey(String originalKey, int w, int h) {
        // With "a.png", 100 and 50 this returns "a.png_100_50"; an empty key or a non-positive
        // dimension returns the key unchanged.
        if (!StringUtils.isEmpty(originalKey) && w > 0 & h > 0) {
            return originalKey + "_" + w + "_" + h;
        }

        return originalKey;
    }

    public void putResDrawable(int resID, BitmapDrawable bitmap) {
        putDrawable("resid" + resID, bitmap);
    }

    public void putBitmap(String key, Bitmap image) {
        if (StringUtils.isEmpty(key) || image == null) {
            return;
        }

        int size = BitmapUtils.getBitmapSize(image);
        // Same split as putDrawable, so a bitmap and a drawable of equal size land in the same
        // cache.
        if (size > threshold) {
            putInFallback(key, image);
            // A large entry was just cached, so a collection is requested through the task queue.
            TaskQueues.requestGc();
        } else {
            memoryCache.put(key, image);
        }
    }

    public void putDrawable(String key, BitmapDrawable drawable) {
        if (drawable != null) {
            try {
                // Size comes from the drawable's bitmap, matching how both caches weigh
                // BitmapDrawable values.
                int size = BitmapUtils.getBitmapSize(drawable.getBitmap());
                if (size > threshold) {
                    putInFallback(key, drawable);
                    TaskQueues.requestGc();
                } else {
                    memoryCache.put(key, drawable);
                }
            } catch (Exception e) {
                // the cache may reject an entry whose reported size is inconsistent
                com.d.a.b.a.util.Logger.reportInconsistency(key, ".sizeOf() is reporting inconsistent results!");
            }
        }
    }

    public void putBytes(String key, byte[] image) {
        if (StringUtils.isEmpty(key) || image == null) {
            return;
        }

        // Byte arrays skip the threshold check and always go to the main cache, weighed by their
        // length.
        memoryCache.put(key, image);
    }

    public BitmapDrawable getDrawable(String keyPath) {
        // Checks the main cache first, then the fallback, and returns only BitmapDrawable values.
        Object obj = memoryCache.get(keyPath);
        if (obj == null) {
            obj = fallbackCache.get(keyPath);
        }
        return obj != null && obj instanceof BitmapDrawable ? (BitmapDrawable) obj : null;
    }

    public void loadDefaultDrawable() {
        // Returns at once; defaultDrawable stays null until the posted loader has run.
        TaskQueues.post(new DefaultDrawableLoader(this));
    }

    Drawable defaultDrawable;

}
