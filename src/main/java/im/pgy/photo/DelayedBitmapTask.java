/*
 * Timer task that holds a loaded bitmap and its preview target, and moves the display work to the
 * UI thread by posting a UiBitmapRunnable through the target's activity.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import java.util.TimerTask;

class DelayedBitmapTask extends TimerTask {
    final PreviewImageTarget target;
    final Bitmap bitmap;

    DelayedBitmapTask(final PreviewImageTarget target, final Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.activity.runOnUiThread(new UiBitmapRunnable(this));
    }
}
