/*
 * Queued whenever the app moves to the background; it cleans the cache path resolver first and
 * then flushes the message facade.
 */
package im.pgy.service;

import com.d.b.a.facade.MessageFacade;
import com.lanvevo.android.cache.CachePathResolver;

class ManagerStartTask implements Runnable {

    final KeepAliveManager manager;

    ManagerStartTask(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CachePathResolver.getInstance().clean();
        MessageFacade.getInstance().flush();
    }
}
