/*
 * On animation state 1 it makes the main background visible, refreshes progress visibility and
 * reports loading finished; other states are ignored.
 */
package im.pgy.photo;

import android.view.View;

class PreviewShowCallback implements ChatPreviewImage.AnimationListener {
	private final PhotosViewActivity activity;

	PreviewShowCallback(PhotosViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStateChanged(int i) {
		if (i == 1) {
			activity.mainBackground.setVisibility(View.VISIBLE);
			activity.updateProgressVisibility();
			activity.onLoadingFinished();
		}
	}
}
