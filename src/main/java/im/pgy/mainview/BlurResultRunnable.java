/*
 * Second step of the blur chain: blurs the captured screenshot with the value 12.0 and stores it
 * in the static MainActivity.tempBitmap.
 */
package im.pgy.mainview;

import android.graphics.Bitmap;

import im.pgy.utils.ImageUtils;

/**
 * 模糊结果
 *
 */

class BlurResultRunnable implements Runnable {

    final BlurBitmapRunnable parent;
    final Bitmap bitmap;

    BlurResultRunnable(BlurBitmapRunnable parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null capture leaves tempBitmap untouched, so any earlier blurred image stays in use.
        if (bitmap != null) {
            MainActivity.tempBitmap = ImageUtils.blurBitmap(parent.activity, bitmap, 12.0F);
        }
    }
}
