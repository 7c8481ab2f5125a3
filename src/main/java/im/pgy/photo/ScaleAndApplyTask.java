/*
 * Scales the preview bitmap held by ScaledBitmapTask on the UI thread, caches the result in
 * BitmapCache under cacheKey and shows it in the preview view.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import im.pgy.utils.BitmapCache;
import im.pgy.utils.ViewUtils;

class ScaleAndApplyTask implements Runnable {

    final ScaledBitmapTask task;

    ScaleAndApplyTask(ScaledBitmapTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        Bitmap scaled;
        // When originalWidth exceeds maxHeight, the first size is originalHeight * maxHeight /
        // originalWidth capped at maxWidth, and the second is maxHeight. For example, 2000 by 1000
        // with maxHeight 1080 and maxWidth 1920 gives 540 and 1080.
        if (this.task.originalWidth > this.task.maxHeight) {
            int height = (this.task.originalHeight * this.task.maxHeight) / this.task.originalWidth;
            if (height > this.task.maxWidth) {
                height = this.task.maxWidth;
            }
            scaled = ViewUtils.scaleBitmap(this.task.bitmap, height, this.task.maxHeight);
        } else {
            // Otherwise the first size is maxWidth and the second is maxWidth * originalWidth /
            // originalHeight capped at maxHeight, so 500 by 1000 with maxWidth 1080 gives 1080 and
            // 540. Integer division truncates.
            int width = (this.task.maxWidth * this.task.originalWidth) / this.task.originalHeight;
            if (width > this.task.maxHeight) {
                width = this.task.maxHeight;
            }
            scaled = ViewUtils.scaleBitmap(this.task.bitmap, this.task.maxWidth, width);
        }
        BitmapCache.getInstance().putBitmap(this.task.cacheKey, scaled);
        this.task.activity.showBitmap(this.task.imageView, scaled, this.task.animate);
    }
}
