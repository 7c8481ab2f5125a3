/*
 * Main in-memory LRU cache whose capacity is counted in bytes. Bitmaps and bitmap drawables weigh
 * their bitmap size, and byte arrays weigh their length.
 */
package im.pgy.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.lanvevo.android.runtime.BitmapUtils;

class ObjectCache extends LruCache<String, Object> {
    final ImageCache2 imageCache;

    ObjectCache(ImageCache2 imageCache, int maxSize) {
        super(maxSize);

        this.imageCache = imageCache;
    }

    @Override
    protected int sizeOf(String key, Object value) {
        return sizeOfValue(key, value);
    }

    protected int sizeOfValue(String s, Object obj) {
        // Any other value type weighs 1, so each entry still consumes capacity.
        return obj instanceof Bitmap ? BitmapUtils.getBitmapSize((Bitmap) obj) :
                (obj instanceof byte[] ? ((byte[]) obj).length :
                        (obj instanceof BitmapDrawable ? BitmapUtils.getBitmapSize(((BitmapDrawable) obj).getBitmap()) : 1));
    }
}
