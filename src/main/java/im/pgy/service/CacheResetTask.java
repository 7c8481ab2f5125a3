/*
 * Retries failed log uploads, and uploads pending logs throttled only while LogSwitch is off. It
 * then starts the periodic upload, resets the cache path resolver and sets its paths up again.
 */
package im.pgy.service;

import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.LogUploadManager;
import com.lanvevo.android.cache.UploadManager;
import com.lanvevo.android.util.LogSwitch;

class CacheResetTask implements Runnable {

    final MessageService service;

    CacheResetTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LogUploadManager.getInstance().retryFailedUploads();
        if (!LogSwitch.getInstance().isEnabled()) {
            LogUploadManager.getInstance().uploadPendingLogsThrottled();
        }
        UploadManager.getInstance().uploadPeriodically();
        // reset comes before initPaths, so the resolver ends with freshly set-up paths rather than
        // cleared ones.
        CachePathResolver.getInstance().reset();
        CachePathResolver.getInstance().initPaths();
    }

}
