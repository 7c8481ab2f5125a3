/*
 * Glide file target for local previews that shows the delivered bitmap, with the stored animate
 * flag, only when the file passed to saveToFile is file2.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import im.pgy.utils.Glide.ImageFileTarget;
import im.pgy.utils.Glide.ImageSize;

import java.io.File;

class LocalBitmapTarget extends ImageFileTarget {
	final PhotosViewActivity activity;
	final File file2;
	final ChatPreviewImage imageView;
	final boolean animate;
	final String cacheKey;

	LocalBitmapTarget(PhotosViewActivity activity, File file, ImageSize x, File file2, ChatPreviewImage chatPreviewImage, boolean z, String str) {
		super(file, x);
		this.activity = activity;
		this.file2 = file2;
		this.imageView = chatPreviewImage;
		this.animate = z;
		this.cacheKey = str;
	}

	@Override
	public void saveToFile(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition, File file) {
		// This is a reference comparison, so a different File object naming the same path does not
		// match and its bitmap is ignored.
		if (file == this.file2) {
			this.activity.showScaledBitmap(this.imageView, resource, this.animate, this.cacheKey);
		}
	}
}
