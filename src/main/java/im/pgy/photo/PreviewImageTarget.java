/*
 * Glide target for the preview pager: it shows and caches a bitmap at once if the open animation
 * has finished, and otherwise retries after a delay.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import im.pgy.utils.Glide.ImageFileTarget;
import im.pgy.utils.Glide.ImageSize;

import java.util.Timer;

class PreviewImageTarget extends ImageFileTarget {

    final PhotosViewActivity activity;
    final ChatPreviewImage image;
    final String url;

    PreviewImageTarget(final PhotosViewActivity activity,
                        final String fullPath, final ImageSize size, final ChatPreviewImage image,
                        final String url) {
        super(fullPath, size);
        this.activity = activity;
        this.image = image;
        this.url = url;
    }

    @Override
    public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        // Once the animation has ended, the bitmap is drawn scaled and cached under its url.
        if (activity.animState == PhotosViewActivity.AnimState.endAnim) {
            activity.showScaledBitmap(image, resource, false, url);
            activity.bitmapCache.put(url, resource);
        } else {
            // While animating, a new Timer runs DelayedBitmapTask after 300 ms. That task posts to
            // the UI thread, where the bitmap is drawn and cached without the animation state
            // being checked again.
            new Timer().schedule(new DelayedBitmapTask(this, resource), 300);
        }
    }
}
