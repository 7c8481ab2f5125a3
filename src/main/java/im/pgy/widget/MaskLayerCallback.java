/*
 * Holds the mask and the target size given by the view. apply runs each incoming bitmap drawable
 * through the view's createMaskedBitmap and wraps the result in a new BitmapDrawable with the
 * view's resources. Drawables that are not bitmaps pass through unchanged and unmasked.
 */
package im.pgy.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Masks each bitmap layer that is set into a transition later, as the view masked the first ones.
 */
class MaskLayerCallback implements FilterTransitionDrawable.DrawableFilter {
    final MaskImageView view;
    final Bitmap mask;
    final int width;
    final int height;

    MaskLayerCallback(MaskImageView view, Bitmap mask, int width, int height) {
        this.view = view;
        this.mask = mask;
        this.width = width;
        this.height = height;
    }

    @Override
    public Drawable apply(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return new BitmapDrawable(view.getResources(), view.createMaskedBitmap(drawable, mask, width, height));
        }
        return drawable;
    }
}
