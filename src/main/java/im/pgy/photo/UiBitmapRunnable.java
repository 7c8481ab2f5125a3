/*
 * UI-thread step after a delayed load: it shows the bitmap scaled in the target's image and caches
 * it under the target's url, without checking the animation state.
 */
package im.pgy.photo;

class UiBitmapRunnable implements Runnable {
    final DelayedBitmapTask task;

    UiBitmapRunnable(final DelayedBitmapTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.target.activity.showScaledBitmap(task.target.image, task.bitmap, false,
                task.target.url);
        task.target.activity.bitmapCache.put(task.target.url, task.bitmap);
    }
}
