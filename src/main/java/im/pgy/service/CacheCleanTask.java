/*
 * Cleans the paths held by the shared CachePathResolver, but only while CacheSwitch reports
 * caching enabled; otherwise a run does nothing.
 */
package im.pgy.service;

import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.CacheSwitch;

class CacheCleanTask implements Runnable {

    final MessageService service;

    CacheCleanTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (CacheSwitch.isEnabled()) {
            CachePathResolver.getInstance().clean();
        }
    }
}
