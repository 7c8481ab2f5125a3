/*
 * Handles the original checkbox on the selector preview. Checking it shows the size text for the
 * current photo and selects that photo if needed; unchecking only resets the label. The flag is
 * stored in PhotoSelector either way.
 */
package im.pgy.photo;

import android.widget.CompoundButton;

class SelectCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final PhotosViewWithSelectorSenderActivity activity;

	SelectCheckChangeListener(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = activity.viewPager.getCurrentItem();
		int imageId = activity.photoIds.get(position).intValue();
		if (isChecked) {
			activity.originalSelector.setImageSize(PhotoSelector.getInstance().getFormattedDuration(imageId));
			activity.originalSelector.updateLabel();
			// Checking never deselects, because the toggle runs only when the photo is not already
			// selected.
			if (!activity.isPhotoSelected(imageId)) {
				PhotoSelector.getInstance().toggleItem(activity, activity.selectorView, imageId);
			}
		} else {
			activity.originalSelector.resetLabel();
		}
		PhotoSelector.getInstance().setOriginal(isChecked);
	}
}
