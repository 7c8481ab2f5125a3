/*
 * Discards an edit in progress. It resets the publish screen's edit state and clears the per-user
 * stored card content, image URL and edit flag. It then closes whichever of the crop, multi-select
 * and bucket-list screens still holds a static instance, and marks the publish result as
 * discarded.
 */
package im.pgy.photo;

import android.view.View;

import com.lanvevo.android.cache.AppPreferences;
import im.pgy.crop.CropActivity;
import im.pgy.publish.PublishWithTagActivity;

class ClearCropStateClickListener implements View.OnClickListener {
	final AlbumBucketListActivity activity;

	ClearCropStateClickListener(AlbumBucketListActivity activity2) {
		this.activity = activity2;
	}

	public void onClick(View v) {
		PublishWithTagActivity.keepEditState = PublishWithTagActivity.keepEditStateOnCancel;
		AppPreferences.removeCustomPreferenceForUser("cardContent");
		AppPreferences.removeCustomPreferenceForUser("imageUrl");
		AppPreferences.setCustomBooleanForUser("isHaveEdit", false);
		// Each screen is finished with overridePendingTransition(0, 0), which suppresses the
		// transition. Its static reference is then cleared so later null checks treat it as gone.
		if (CropActivity.instance != null) {
			CropActivity.instance.finish();
			this.activity.overridePendingTransition(0, 0);
			CropActivity.instance = null;
		}
		if (MultiSelectAlbumActivity.instance != null) {
			MultiSelectAlbumActivity.instance.finish();
			this.activity.overridePendingTransition(0, 0);
			MultiSelectAlbumActivity.instance = null;
		}
		if (AlbumBucketListActivity.instance != null) {
			AlbumBucketListActivity.instance.finish();
			this.activity.overridePendingTransition(0, 0);
			AlbumBucketListActivity.instance = null;
		}
		PublishWithTagActivity.resultCode = PublishWithTagActivity.discardResultCode;
	}
}
