package im.pgy.photo;

import android.os.Looper;

import im.pgy.utils.FileUtils;

/**
 * ThumbnailLoadTask posts this once the path is resolved. It binds the GIF flag and click
 * listener unless the cell has since been bound to another item, then quits the worker's looper.
 */
class ThumbnailLoadCallback implements Runnable {
    final PhotoGridAdapter.ThumbnailLoadTask task;
    final Looper looper;

    ThumbnailLoadCallback(PhotoGridAdapter.ThumbnailLoadTask thumbnailLoadTask, Looper looper) {
        this.task = thumbnailLoadTask;
        this.looper = looper;
    }

    public void run() {
        if (task.selector.getTag() == task) {
            task.selector.setIsGif(FileUtils.isGifFile(task.resolvedPath));
            task.selector.setListener(new ItemClickBinder(this));
        }
        // Quitting lets the worker's Looper.loop() return, which ends ThumbnailLoadTask.run.
        if (null!=looper) {
            looper.quit();
        }
    }
}
