/*
 * Dismisses the dialog given at construction whenever the view is clicked, with no other effect on
 * the activity.
 */
package im.pgy.photo;

import android.view.View;

import im.pgy.widget.dialog.TitledOkCancelDialog;

class BucketClickListener implements View.OnClickListener {
	final AlbumBucketListActivity activity;
	final TitledOkCancelDialog dialog;

	BucketClickListener(AlbumBucketListActivity activity, TitledOkCancelDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
