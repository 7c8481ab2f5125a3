/*
 * Carries a bitmap, its original dimensions and the size limits from its caller, and reposts the
 * scaling to the UI thread as ScaleAndApplyTask.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

class ScaledBitmapTask implements Runnable {
	final PhotosViewActivity activity;
	final int originalWidth;
	final int maxHeight;
	final int originalHeight;
	final Bitmap bitmap;
	final int maxWidth;
	final String cacheKey;
	final ChatPreviewImage imageView;
	final boolean animate;

	/**
	 * Width and height parameters alternate (originalWidth, maxHeight, originalHeight, bitmap,
	 * maxWidth), so callers must pass them in exactly this order.
	 */
	ScaledBitmapTask(PhotosViewActivity activity, int originalWidth, int maxHeight, int originalHeight, Bitmap bitmap, int maxWidth, String cacheKey, ChatPreviewImage imageView, boolean animate) {
		this.activity = activity;
		this.originalWidth = originalWidth;
		this.maxHeight = maxHeight;
		this.originalHeight = originalHeight;
		this.bitmap = bitmap;
		this.maxWidth = maxWidth;
		this.cacheKey = cacheKey;
		this.imageView = imageView;
		this.animate = animate;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new ScaleAndApplyTask(this));
	}
}
