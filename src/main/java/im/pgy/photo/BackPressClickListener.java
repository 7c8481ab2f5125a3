/*
 * Routes any click on its view to the activity's back-press handling.
 */
package im.pgy.photo;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
	final PhotosViewWithSelectorSenderActivity activity;

	BackPressClickListener(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
