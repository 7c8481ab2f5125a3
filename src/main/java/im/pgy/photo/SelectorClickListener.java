/*
 * Click handler that only calls hasPreviewSource on the activity.
 */
package im.pgy.photo;

import android.view.View;

class SelectorClickListener implements View.OnClickListener {
	final PhotosViewWithSelectorSenderActivity activity;

	SelectorClickListener(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.hasPreviewSource();
	}
}
