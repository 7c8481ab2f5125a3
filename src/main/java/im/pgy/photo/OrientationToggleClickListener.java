/*
 * Click handler that requests portrait orientation (1 is
 * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), switches the loading state off and hides resultText2.
 */
package im.pgy.photo;

import android.view.View;

class OrientationToggleClickListener implements View.OnClickListener {
	final PhotosViewWithSelectorSenderActivity activity;

	OrientationToggleClickListener(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.setRequestedOrientation(1);
		activity.onLoadingChanged(false);
		activity.resultText2.setVisibility(View.GONE);
	}
}
