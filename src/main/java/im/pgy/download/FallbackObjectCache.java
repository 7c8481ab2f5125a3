/*
 * LRU cache for large image entries whose capacity is counted in bytes, not entries. Bitmaps and
 * bitmap drawables weigh their bitmap size, and byte arrays weigh their length.
 */
package im.pgy.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.lanvevo.android.runtime.BitmapUtils;

class FallbackObjectCache extends LruCache<String, Object> {

    final ImageCache2 imageCache;

    FallbackObjectCache(ImageCache2 imageCache, int maxSize) {
        super(maxSize);
        this.imageCache = imageCache;
    }

    @Override
    protected int sizeOf(String key, Object value) {
        return sizeOfValue(key, value);
    }

    protected int sizeOfValue(String s, Object obj) {
        // Any other value type weighs 1, so it still uses capacity, and the cache's byte-based
        // eviction stays consistent with what is stored.
        return obj instanceof Bitmap ? BitmapUtils.getBitmapSize((Bitmap) obj) :
                (obj instanceof byte[] ? ((byte[]) obj).length :
                        (obj instanceof BitmapDrawable ? BitmapUtils.getBitmapSize(((BitmapDrawable) obj).getBitmap()) : 1));
    }

}
