/*
 * Hides the all-photos thumbnail entirely (GONE), while the count label only becomes INVISIBLE and
 * so keeps its space in the layout.
 */
package im.pgy.photo;

import android.view.View;

class HideLoadingRunnable implements Runnable {
	final AlbumBucketListActivity activity;

	HideLoadingRunnable(AlbumBucketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.allPhotoThumbnail.setVisibility(View.GONE);
		this.activity.allPhotoCountView.setVisibility(View.INVISIBLE);
	}
}
