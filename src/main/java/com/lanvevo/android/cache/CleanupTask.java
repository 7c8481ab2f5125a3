/*
 * Stops by recursively deleting the log directory and then the cache directory from
 * CachePathResolver, then updates the settings status for item type 1805, the type
 * LogUploadManager uses for its upload items, under the current user's id.
 */
package com.lanvevo.android.cache;

import com.d.a.b.a.util.ManagedStoppable;
import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.runtime.ServiceRef;

import java.io.File;

class CleanupTask implements ManagedStoppable{
    final LogUploadManager cache;

    CleanupTask(LogUploadManager cache) {
        this.cache = cache;
    }

    @Override
    public void stop() {
        FileUtils.deleteRecursively(new File(CachePathResolver.getInstance().getLogDir()));
        FileUtils.deleteRecursively(new File(CachePathResolver.getInstance().getCacheDir()));
        ServiceRef.getInstance().getSettings().updateStatus(1805,
                CurrentUserManager.getInstance().getUserId());
    }
}
