/*
 * Click handler that starts multi-select on the album bucket list activity.
 */
package im.pgy.photo;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final AlbumBucketListActivity activity;
	
	RefreshClickListener(AlbumBucketListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.startMultiSelect();
	}
}
