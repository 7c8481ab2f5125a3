/*
 * Decodes the image's resourceId from its resources and passes the bitmap, possibly null, to
 * MainThreadPoster wrapped in a BitmapSetTask.
 */
package im.pgy.widget.image;

import android.graphics.BitmapFactory;

import com.lanvevo.android.runtime.MainThreadPoster;

class ResourceLoadTask implements Runnable {
    final CustomRoundImage image;

    ResourceLoadTask(CustomRoundImage image) {
        this.image = image;
    }

    @Override
    public void run() {
        MainThreadPoster.post(new BitmapSetTask(this, BitmapFactory.decodeResource(this.image.getResources(), this.image.resourceId)));
    }
}
