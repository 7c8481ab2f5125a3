/*
 * Captures a screenshot of MainActivity and queues BlurResultRunnable through
 * TaskQueues.postBehind, which blurs it into MainActivity.tempBitmap.
 */
package im.pgy.mainview;

import android.graphics.Bitmap;

import im.pgy.memory.TaskQueues;
import im.pgy.utils.ImageUtils;

/**
 * 模糊背景
 *
 */

class BlurBitmapRunnable implements Runnable {

    final MainActivity activity;

    BlurBitmapRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap tempFrom = ImageUtils.captureActivityScreenshot(activity);
        // The capture may be null; BlurResultRunnable checks for that before blurring.
        TaskQueues.postBehind(new BlurResultRunnable(this, tempFrom));
    }
}
