/*
 * Glide listener for a post image that hides the host's progress indicator and shows or hides the
 * error view. On success it also hands the drawable to the host and starts preloading the posts
 * after the current one.
 */
package im.pgy.mainview.detail;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final PostView host;
    final String imageUrl;

    ImageLoadListener(PostView host, String imageUrl) {
        this.host = host;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        this.host.hideProgress();
        // The error view changes only when the failed model is the URL this listener was made for,
        // so a failure for another URL leaves it alone.
        if (model.equals(this.imageUrl)) {
            this.host.errorView.setVisibility(View.VISIBLE);
        }

        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        this.host.hideProgress();
        if (model.equals(this.imageUrl)) {
            this.host.errorView.setVisibility(View.GONE);
        }

        this.host.preparePhoto(resource);
        // Preloading starts from the current item's index once its image is ready.
        PostPreloader.getInstance().preloadAhead(this.host.currentItem.getIndex());
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
