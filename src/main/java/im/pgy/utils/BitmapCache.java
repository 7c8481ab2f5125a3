/*
 * Holds two kinds of cached images: an in-memory map from string keys to weakly referenced
 * bitmaps, and lookups into a Glide disk cache that return the stored file for a data key. The map
 * and the static bitmap field are reached through one lazily created instance from getInstance.
 * Disk lookups build a composite key from the data key and Glide's empty signature, so a file is
 * found only if it was stored under that same signature.
 */
package im.pgy.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.signature.EmptySignature;
import com.d.a.b.a.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {
    private static BitmapCache instance;
    private static Bitmap cachedBitmap;

    private Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();

    private BitmapCache() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private CompositeCacheKey createCacheKey(String dataKey) {
        return new CompositeCacheKey(dataKey, EmptySignature.obtain());
    }

    /**
     * 
     * 返回本地缓存Bitmap
     */
    public Bitmap getBitmap(String bitmapKey) {
        // A key can still be in the map after its bitmap has been collected, so both checks are
        // needed for a cleared reference to yield null.
        if (bitmapCache.containsKey(bitmapKey) && bitmapCache.get(bitmapKey).get() != null) {
            return bitmapCache.get(bitmapKey).get();
        } else {
            return null;
        }
    }

    public void putBitmap(String bitmapKey, Bitmap bitmap) {
        // Only a weak reference is kept, so an entry lasts only while other code holds the bitmap
        // strongly; a repeated key replaces the earlier entry.
        bitmapCache.put(bitmapKey, new WeakReference<Bitmap>(bitmap));
    }

    /**
     * 
     * 如果Cache中已经存在，就获得这个file得到并返回，
     * 如果不存在返回 Null
     */
    public File getCachedFile(String dataKey) {
        // A null result means no file was cached under this key with the empty signature.
        CompositeCacheKey cckey = createCacheKey(dataKey);
        return CustomGlideModule.getCache().get(cckey);
    }

    public void clearCachedBitmap() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap = null;
        }
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public boolean isCached(String bitmapKey) {
        try {
            CompositeCacheKey cckey = createCacheKey(bitmapKey);
            // Any exception from building the key or reading the cache is logged and reported as
            // not cached.
            return CustomGlideModule.getCache().get(cckey) != null;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

}
