/*
 * Glide listener for the profile picture that loadBackground requests. When the image arrives, it
 * turns the drawable into a Bitmap and passes it to applyBitmapPalette for status bar tinting.
 */
package im.pgy.progfile;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import im.pgy.utils.ImageUtils;

class EditorBgRequestListener implements RequestListener<String, GlideDrawable>
{
    final MyEditorProgfileActivity activity;

    EditorBgRequestListener(MyEditorProgfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b)
    {
        return false;
    }

    /**
     * Returning false, here and on failure, lets Glide still place the resource or error drawable
     * on the target itself.
     */
    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1)
    {
        Bitmap backdrop = ImageUtils.toBitmap(glideDrawable);
        activity.applyBitmapPalette(backdrop);
        return false;
    }
}
