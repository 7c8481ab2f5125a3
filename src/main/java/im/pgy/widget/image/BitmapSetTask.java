/*
 * Puts a decoded bitmap into the round image's drawer; a null bitmap clears the drawer's picture.
 */
package im.pgy.widget.image;

import android.graphics.Bitmap;

class BitmapSetTask implements Runnable {
    final ResourceLoadTask task;
    final Bitmap bitmap;

    BitmapSetTask(ResourceLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.image.drawer.setBitmap(this.bitmap);
    }
}
