/*
 * Fetches the video thumbnail for the activity's videoId and posts it to the main thread through
 * SetImageRunnable. A null result or any exception ends the run silently, which leaves the
 * placeholder in place.
 */
package im.pgy.photo;

import android.graphics.Bitmap;

import com.lanvevo.android.runtime.MainThreadPoster;
import im.pgy.utils.ImageUtils;

class DecodeImageRunnable implements Runnable {
	final LoadAlbumRunnable task;

	DecodeImageRunnable(LoadAlbumRunnable loadAlbumRunnable) {
		this.task = loadAlbumRunnable;
	}

	@Override
	public void run() {
		Bitmap bitmap;
		try {
			bitmap = ImageUtils.getVideoThumbnail(this.task.activity, this.task.activity.videoId);
			if (bitmap == null) {
				return;
			}
		} catch (Exception ex) {
			return;
		}
		MainThreadPoster.post(new SetImageRunnable(this, bitmap));
	}
}
