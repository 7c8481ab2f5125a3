/*
 * Glide request listener for preview images. It leaves successful loads to the normal target. On
 * failure it shows the album_load_failure drawable through showScaledBitmap, using the same
 * animate flag and cache key.
 */
package im.pgy.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.pgy.R;

import java.io.File;

class LoadFailureListener implements com.bumptech.glide.request.RequestListener<File, Bitmap> {
	final PhotosViewActivity activity;
	final ChatPreviewImage imageView;
	final boolean animate;
	final String cacheKey;

	LoadFailureListener(PhotosViewActivity activity, ChatPreviewImage chatPreviewImage, boolean z, String str) {
		this.activity = activity;
		this.imageView = chatPreviewImage;
		this.animate = z;
		this.cacheKey = str;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, File model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource, boolean isMemoryCache) {
		// Returning false lets Glide deliver the bitmap to the target as usual.
		return false;
	}

	@Override
	public boolean onException(Exception e, File model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
		this.activity.showScaledBitmap(this.imageView, BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.album_load_failure), this.animate, this.cacheKey);
		// Returning false also keeps Glide's own failure handling for the target in place.
		return false;
	}
}
