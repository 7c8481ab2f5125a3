/*
 * Clears the image loader's memory cache when the last clear time stored on MessageService is
 * older than the limit. The task reaches that service through the ClearCacheCallback that queued
 * it, then records the new clear time in preferences and on the service.
 */
package im.pgy.service;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;

import im.pgy.utils.Glide.GlideImageLoader;

class CacheExpiryTask implements Runnable {

    final ClearCacheCallback callback;

    CacheExpiryTask(ClearCacheCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clears the image cache at most once every seven days
        if (System.currentTimeMillis() - CacheFactory.StringUtils.parseLong(callback.service.clearCacheTime) > 604800000L) {
            GlideImageLoader.from(callback.service.getApplicationContext())
                    .clearMemory();
            // Each line reads the clock separately, so the stored and in-memory times can differ
            // slightly. Setting the field keeps later runs, which compare against the field, from
            // clearing again.
            AppPreferences.setCustomPreference("CLEAR_CACHE_TIME", String.valueOf(System.currentTimeMillis()));
            callback.service.clearCacheTime = String.valueOf(System.currentTimeMillis());
        }
    }

}
