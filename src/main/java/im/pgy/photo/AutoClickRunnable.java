/*
 * Clicks the edit button once, and only while autoShowEdit is set and the button exists and is
 * visible.
 */
package im.pgy.photo;

import android.view.View;

class AutoClickRunnable implements Runnable {
	final PhotosViewWithSelectorSenderActivity activity;

	AutoClickRunnable(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.autoShowEdit && activity.editPictureView != null && activity.editPictureView.getVisibility() == View.VISIBLE) { //如果需要自动点击 && 编辑按钮可见
			activity.editPictureView.performClick();
			// Clearing the flag keeps later runs of this runnable from opening the editor a second
			// time.
			activity.autoShowEdit = false;
		}
	}
}
