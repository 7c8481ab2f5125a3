/*
 * Main-thread step of the video thumbnail load: it puts the decoded bitmap into
 * allPhotoThumbnailUnused, replacing the loading placeholder.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

class SetImageRunnable implements Runnable {
	final DecodeImageRunnable task;
	final Bitmap bitmap;

	SetImageRunnable(DecodeImageRunnable decodeImageRunnable, Bitmap bitmap) {
		this.task = decodeImageRunnable;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.task.task.activity.allPhotoThumbnailUnused.setImageBitmap(this.bitmap);
	}
}
