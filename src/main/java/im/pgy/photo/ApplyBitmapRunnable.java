/*
 * Runs on the UI thread once DelayedBitmapApplyTask's delay expires. It shows the target's bitmap
 * without animation and caches it under the target's key.
 */
package im.pgy.photo;

class ApplyBitmapRunnable implements Runnable {
	final DelayedBitmapApplyTask task;

	ApplyBitmapRunnable(DelayedBitmapApplyTask delayedBitmapApplyTask) {
		this.task = delayedBitmapApplyTask;
	}

	@Override
	public void run() {
		this.task.target.activity.showScaledBitmap(this.task.target.imageView, this.task.bitmap, false, this.task.target.cacheKey);
		this.task.target.activity.bitmapCache.put(this.task.target.cacheKey, this.task.bitmap);
	}
}
