/*
 * Configures Glide when the library reads this module. applyOptions installs the disk cache
 * factory, registerComponents sends url loads through OkHttp, and createDiskCache opens the same
 * directory and size limit again so that other code can reach the cached files.
 */
package im.pgy.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.lanvevo.android.cache.ContextUtils;

import im.pgy.utils.Glide.OkHttpUrlLoader;

import java.io.File;
import java.io.InputStream;

/**
 * Glide's setup (named in the manifest): image data is cached on disk in one place that
 * BitmapCache can also read, and urls are fetched with OkHttp.
 */
public class CustomGlideModule implements GlideModule {
    /**
     * A limit of 262,144,000 bytes; once the cache grows past it, the disk LRU cache drops its
     * least recently used entries.
     */
    private static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new GlideCacheFactory(this));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replaces the loader for GlideUrl to InputStream, so every network image load goes
        // through the OkHttp factory.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory());
    }

    /**
     * The cache Glide writes to: Glide keeps one disk cache wrapper per process.
     */
    public static DiskCache getCache() {
        return createDiskCache();
    }

    static DiskCache createDiskCache() {
        // Glide's default directory name under the app cache dir; the cache only finds Glide's
        // files if this path and the size agree with the factory given to the builder.
        File dir = new File(ContextUtils.getSharedContext().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return DiskLruCacheWrapper.get(dir, DISK_CACHE_SIZE);
    }
}
