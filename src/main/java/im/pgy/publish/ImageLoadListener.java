/*
 * Glide request listener that stores the loaded drawable's intrinsic width and height in the
 * PublishActivity's pendingWidth and pendingHeight. Both callbacks return false, so Glide still
 * does its default handling: it sets the image on the target on success and runs its error path on
 * failure.
 */
package im.pgy.publish;

import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Uri, GlideDrawable> {
    final PublishActivity activity;

    ImageLoadListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.activity.pendingWidth = resource.getIntrinsicWidth();
        this.activity.pendingHeight = resource.getIntrinsicHeight();
        return false;
    }

    @Override
    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }
}
