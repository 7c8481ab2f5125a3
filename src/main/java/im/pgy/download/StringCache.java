/*
 * LRU cache of strings whose capacity counts characters: each value weighs its length, and a null
 * or empty value weighs 1, so every entry uses capacity.
 */
package im.pgy.download;

import android.util.LruCache;

import com.d.a.b.a.util.StringUtils;

class StringCache extends LruCache<String, String> {
    final ImageCache2 imageCache;

    StringCache(ImageCache2 imageCache, int maxSize) {
        super(maxSize);

        this.imageCache = imageCache;
    }

    @Override
    protected int sizeOf(String key, String value) {
        return sizeOfString(key, value);
    }

    protected int sizeOfString(String s, String obj) {
        return StringUtils.isEmpty(obj) ? 1 : obj.length();
    }
}
