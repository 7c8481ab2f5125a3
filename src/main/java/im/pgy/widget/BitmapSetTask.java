/*
 * Holds the view and the bitmap until run, then passes the bitmap to the view's
 * setMaskImageBitmap; the code that posts the task decides the thread.
 */
package im.pgy.widget;

import android.graphics.Bitmap;

/**
 * Hands a bitmap decoded off the main thread to the view, on the main thread.
 */
class BitmapSetTask implements Runnable {
    final RoundedImageView view;
    final Bitmap bitmap;

    BitmapSetTask(RoundedImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setMaskImageBitmap(bitmap);
    }
}
