/*
 * Handles the selector overlay on the photo pager. A checkbox click toggles, in PhotoSelector, the
 * selection of the photo id at the current pager page; body clicks do nothing.
 */
package im.pgy.photo;

import android.view.View;

class ImageSelectorCallback implements ImageViewWithSelector.SelectionListener {
	final PhotosViewWithSelectorSenderActivity activity;

	ImageSelectorCallback(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckBoxClicked(View view) {
		int position = activity.viewPager.getCurrentItem();
		int id = activity.photoIds.get(position).intValue();
		PhotoSelector.getInstance().toggleItem(activity, view, id);
	}

	public void onBodyClicked(View view) {
	}
}
