/*
 * Applies each frame of a preview transition to a ChatPreviewImage. The animator must carry float
 * values named scale, left, top, width and height and an integer value named alpha. These are
 * copied into the image's transform and background alpha, and then both the image and the window's
 * decor view are redrawn.
 */
package im.pgy.photo;

import android.animation.ValueAnimator;
import android.app.Activity;

class PreviewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ChatPreviewImage image;

    PreviewAnimatorListener(ChatPreviewImage v) {
        image = v;
    }

    @Override
    public synchronized void onAnimationUpdate(ValueAnimator animation) {
        image.transform.scale = (Float) animation.getAnimatedValue("scale");
        float left = (Float) animation.getAnimatedValue("left");
        float top = (Float) animation.getAnimatedValue("top");
        float width = (Float) animation.getAnimatedValue("width");
        float height = (Float) animation.getAnimatedValue("height");
        image.transform.bounds.left = left;
        image.transform.bounds.top = top;
        image.transform.bounds.width = width;
        image.transform.bounds.height = height;

        image.backgroundAlpha = (Integer) animation.getAnimatedValue("alpha");
        image.invalidate();
        ((Activity) image.getContext()).getWindow().getDecorView().invalidate();
    }
}
