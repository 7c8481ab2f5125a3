/*
 * Supplies Glide's disk cache by passing each build call to CustomGlideModule's static
 * createDiskCache.
 */
package im.pgy.utils;

import com.bumptech.glide.load.engine.cache.DiskCache;

class GlideCacheFactory implements DiskCache.Factory {
    final CustomGlideModule module;

    GlideCacheFactory(CustomGlideModule customGlideModule) {
        module = customGlideModule;
    }

    @Override
    public DiskCache build() {
        return CustomGlideModule.createDiskCache();
    }
}
