/*
 * Handles the confirm button of the cancel-edit dialog. It records a discard in
 * PublishWithTagActivity's static state, closes any open crop and album screens, sets the activity
 * result and leaves the editor.
 */
package im.pgy.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.d.a.b.a.util.StringUtils;

import im.pgy.crop.CropActivity;
import im.pgy.photo.AlbumBucketListActivity;
import im.pgy.photo.MultiSelectAlbumActivity;

class CancelEditClickListener implements View.OnClickListener {

    final PublishWithTagActivity activity;

    CancelEditClickListener(PublishWithTagActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // The static flags are set before finishing, so the next reader sees a discarded edit:
        // keepEditState takes the on-cancel value (false) and keepDraft is cleared.
        PublishWithTagActivity.keepEditState = PublishWithTagActivity.keepEditStateOnCancel;
        PublishWithTagActivity.keepDraft = false;
        // Each helper screen is finished with no transition and its static instance is nulled, so
        // later checks don't finish it again.
        if (CropActivity.instance != null) {
            CropActivity.instance.finish();
            activity.overridePendingTransition(0, 0);
            CropActivity.instance = null;
        }
        if (MultiSelectAlbumActivity.instance != null) {
            MultiSelectAlbumActivity.instance.finish();
            activity.overridePendingTransition(0, 0);
            MultiSelectAlbumActivity.instance = null;
        }
        if (AlbumBucketListActivity.instance != null) {
            AlbumBucketListActivity.instance.finish();
            activity.overridePendingTransition(0, 0);
            AlbumBucketListActivity.instance = null;
        }
        // When a failed record id exists it goes back under POST_FAILED_LOCAL_RECORD_ID; otherwise
        // a bare RESULT_OK is sent.
        if (!StringUtils.isEmpty((CharSequence) activity.failedRecordId)) {
            Intent localIntent = new Intent();
            localIntent.putExtra("POST_FAILED_LOCAL_RECORD_ID", activity.failedRecordId);
            activity.setResult(Activity.RESULT_OK, localIntent);
        } else
            activity.setResult(Activity.RESULT_OK);
        // The discard code is 34; the publish path uses saveResultCode, 17.
        PublishWithTagActivity.resultCode = PublishWithTagActivity.discardResultCode;
        // finishActivity calls the superclass onBackPressed, so the editor's own onBackPressed and
        // its confirmation dialog are skipped.
        activity.finishActivity();
    }
}
