/*
 * Glide listener for the profile background. When the image arrives, it converts the drawable into
 * a Bitmap and gives it to the activity's applyBitmapPalette for status bar tinting.
 */
package im.pgy.progfile;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import im.pgy.utils.ImageUtils;

class ProfileBgRequestListener implements RequestListener<String, GlideDrawable>
{
    final PersonProfileActivity activity;

    ProfileBgRequestListener(PersonProfileActivity this_activity)
    {
        this.activity = this_activity;
    }

    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource)
    {
        return false;
    }

    /**
     * Returning false from both callbacks leaves Glide to set the resource or error drawable on
     * the target as usual.
     */
    public boolean onResourceReady(GlideDrawable drawable, String url, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
    {
        Bitmap backdrop = ImageUtils.toBitmap(drawable);
        activity.applyBitmapPalette(backdrop);
        return false;
    }
}
