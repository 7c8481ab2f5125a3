/*
 * Holds a bitmap and a target path so that CropActivity.saveBitmap runs on whichever thread later
 * executes this runnable.
 */
package im.pgy.crop;

import android.graphics.Bitmap;

class SaveBitmapRunnable implements Runnable {

    final CropActivity activity;
    final Bitmap bitmap;
    final String path;

    SaveBitmapRunnable(CropActivity activity, Bitmap bitmap, String path) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        activity.saveBitmap(bitmap, path);
    }
}
