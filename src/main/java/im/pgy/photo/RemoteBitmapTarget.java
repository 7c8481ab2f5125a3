/*
 * Glide file target for remote previews. It shows the bitmap with animation only when the path
 * given to saveToPath equals cacheKey, ignoring case.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import im.pgy.utils.Glide.ImageFileTarget;
import im.pgy.utils.Glide.ImageSize;

class RemoteBitmapTarget extends ImageFileTarget {
	final PhotosViewActivity activity;
	final String cacheKey;
	final ChatPreviewImage imageView;

	RemoteBitmapTarget(PhotosViewActivity activity, String str, ImageSize x, String str2, ChatPreviewImage chatPreviewImage) {
		super(str, x);
		this.activity = activity;
		this.cacheKey = str2;
		this.imageView = chatPreviewImage;
	}

	@Override
	public void saveToPath(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition, String str) {
		// Deliveries for any other path are dropped, while a path that differs from the key only
		// in letter case still matches.
		if (str.equalsIgnoreCase(this.cacheKey)) {
			this.activity.showScaledBitmap(this.imageView, resource, true, this.cacheKey);
		}
	}
}
