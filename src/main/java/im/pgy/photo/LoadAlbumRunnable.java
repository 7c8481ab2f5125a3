/*
 * Puts the loaded cursor into the adapter. For SOLUTION_1 it also fills the all-photos header with
 * the first image's thumbnail and the image count, plus the video thumbnail and count when that
 * second view exists.
 */
package im.pgy.photo;

import im.pgy.R;
import im.pgy.memory.TaskQueues;

class LoadAlbumRunnable implements Runnable {
	final AlbumBucketListActivity activity;

	LoadAlbumRunnable(AlbumBucketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.adapter.changeCursor(this.activity.cursor);
		if (AlbumBucketAdapter.DEFAULT_SOLUTION == AlbumBucketAdapter.BucketSolution.SOLUTION_1) {
			AlbumBucketAdapter.loadImage(this.activity.getBaseContext(), this.activity.allPhotoThumbnail, this.activity.firstImagePath, R.drawable.album_loading);
			// The count is wrapped between the openparenthesis and closeparenthesis string
			// resources, so with imageCount 42 the label reads those two resources around 42.
			this.activity.allPhotoCountView.setText(this.activity.getString(R.string.openparenthesis) + this.activity.imageCount + this.activity.getString(R.string.closeparenthesis));
			if (this.activity.allPhotoThumbnailUnused != null) {
				// Queues the video thumbnail decode; the placeholder set next stays if the decode
				// fails or returns null.
				TaskQueues.post(new DecodeImageRunnable(this));
				this.activity.allPhotoThumbnailUnused.setImageResource(R.drawable.album_loading);
				this.activity.titleView.setText(this.activity.getString(R.string.openparenthesis) + this.activity.videoCount + this.activity.getString(R.string.closeparenthesis));
			}
		}
	}
}
