/*
 * Behaves like BackPressClickListener: any click on its view runs the activity's onBackPressed.
 */
package im.pgy.photo;

import android.view.View;

class BackPressClickListenerCopy implements View.OnClickListener {
	final PhotosViewWithSelectorSenderActivity activity;

	BackPressClickListenerCopy(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onBackPressed();
	}
}
