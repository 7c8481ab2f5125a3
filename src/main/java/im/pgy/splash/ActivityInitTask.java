/*
 * Runs on TaskQueues after SplashActivity.initApp() posts it: registers MemoryManager as the
 * ServiceRef provider, empties the cache directory, then calls runMiuiCheck(), which queues
 * MiuiVersionTask.
 */
package im.pgy.splash;

import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.runtime.ServiceRef;

import im.pgy.memory.MemoryManager;
import im.pgy.utils.AppConstants;

class ActivityInitTask implements Runnable {
    final SplashActivity activity;

    ActivityInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ServiceRef.getInstance().setProvider(MemoryManager.getInstance());
        CacheFactory.FileUtils.clearDirectory(AppConstants.cacheDirPath);
        activity.runMiuiCheck();
    }
}
