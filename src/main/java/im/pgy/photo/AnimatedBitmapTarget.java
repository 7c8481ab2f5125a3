/*
 * Receives a Glide-loaded bitmap for a preview page, shows it in the ChatPreviewImage without
 * animation and caches it under cacheKey. This happens at once if the activity's animation has
 * already ended, otherwise after a delay.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import im.pgy.utils.Glide.ImageFileTarget;
import im.pgy.utils.Glide.ImageSize;

import java.util.Timer;

class AnimatedBitmapTarget extends ImageFileTarget {
	final PhotosViewActivity activity;
	final ChatPreviewImage imageView;
	final String cacheKey;

	AnimatedBitmapTarget(PhotosViewActivity activity, String str, ImageSize x, ChatPreviewImage chatPreviewImage, String str2) {
		super(str, x);
		this.activity = activity;
		this.imageView = chatPreviewImage;
		this.cacheKey = str2;
	}

	@Override
	public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
		if (this.activity.animState == PhotosViewActivity.AnimState.endAnim) {
			this.activity.showScaledBitmap(this.imageView, resource, false, this.cacheKey);
			this.activity.bitmapCache.put(this.cacheKey, resource);
			return;
		}
		// The delayed path does not check animState again. After 300 ms the bitmap is applied
		// regardless, using a new Timer for each call.
		new Timer().schedule(new DelayedBitmapApplyTask(this, resource), 300);
	}
}
