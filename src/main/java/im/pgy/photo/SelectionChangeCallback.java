/*
 * After a selection toggle, sets the selector's checked state from checkSelection(position, total)
 * and refreshes the title text and send button through PhotoSendHelper.
 */
package im.pgy.photo;

import android.view.View;

class SelectionChangeCallback implements PhotoSelector.SelectionListener {
	final PhotosViewWithSelectorSenderActivity activity;

	SelectionChangeCallback(PhotosViewWithSelectorSenderActivity activity) {
		this.activity = activity;
	}

	public void onSelectionToggled(View view, int position, int total) {
		activity.selectorView.setSelectedWithSelector(activity.checkSelection(position, total));
		PhotoSendHelper.updateSendButtons(activity.titleText, this.activity.sendButton, this.activity.isSender);
	}
}
