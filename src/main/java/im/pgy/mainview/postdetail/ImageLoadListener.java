/*
 * Glide request listener for the post's header image. Once the drawable is ready, it resizes the
 * header view and then installs click and touch listeners that reach back to this object for the
 * activity and the URL. Both callbacks return false, so Glide still sets the drawable on its
 * target as usual.
 */
package im.pgy.mainview.postdetail;

import android.view.ViewGroup;
import im.pgy.utils.CommonFunc;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {

    ImageLoadListener(final PostDetailActivity activity, final String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // scale the header image to the screen width, keeping its aspect ratio
        float multiple = (float) CommonFunc.getScreenWidth() / (float) resource.getIntrinsicWidth();
        ViewGroup.LayoutParams para = activity.headerImage.getLayoutParams();
        para.width = CommonFunc.getScreenWidth();
        // Example: a 540x300 image on a 1080-px-wide screen gives multiple 2.0 and a height of
        // 600.
        para.height = (int) (multiple * (float) resource.getIntrinsicHeight());
        activity.headerImage.setLayoutParams(para);

        // The listeners are attached only after a successful load, so a failed load leaves the
        // header without them.
        activity.headerImage.setOnClickListener(new ImageClickListener(ImageLoadListener.this));
        activity.headerImage.setOnTouchListener(new ImageTouchListener(ImageLoadListener.this));

        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    final PostDetailActivity activity;
    final String imageUrl;
}
