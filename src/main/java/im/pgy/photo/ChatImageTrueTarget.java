/*
 * Glide file target that displays the saved bitmap scaled, with the flag true, in the preview
 * image that belongs to the matching url.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import im.pgy.utils.Glide.ImageFileTarget;
import im.pgy.utils.Glide.ImageSize;

class ChatImageTrueTarget extends ImageFileTarget {
    final PhotosViewActivity activity;
    final String url;
    final ChatPreviewImage image;

    ChatImageTrueTarget(final PhotosViewActivity activity, final String fullPath,
                         final ImageSize size, final String url, final ChatPreviewImage image) {
        super(fullPath, size);
        this.activity = activity;
        this.url = url;
        this.image = image;
    }

    @Override
    public void saveToPath(final Bitmap resource,
                           com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation,
                           String fullPath) {
        // Only a path equal to the url, ignoring case, is drawn. For example, "/e/Pic.JPG" matches
        // "/e/pic.jpg", and anything else is dropped.
        if (fullPath.equalsIgnoreCase(url))
            activity.showScaledBitmap(image, resource, true, url);
    }
}
