/*
 * Opens PublishWithTagActivity to edit and resend a local post, passing its key, file path, text,
 * category ids and flags. Request code 12 makes NotificationActivity, on RESULT_OK, remove local
 * posts whose key matches POST_FAILED_LOCAL_RECORD_ID in the result and then close.
 */
package im.pgy.mainview.postnotify.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvevo.android.publish.VideoPublishHandler;

import im.pgy.publish.PublishWithTagActivity;

import java.io.Serializable;

class PublishRetryClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final VideoPublishHandler post;
    final String photo;
    final String message;

    PublishRetryClickListener(NotificationAdapter adapter, VideoPublishHandler post, String photo, String message) {
        this.adapter = adapter;
        this.post = post;
        this.photo = photo;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PublishWithTagActivity.class);
        intent.putExtra("POST_FAILED_LOCAL_RECORD_ID", post.getKey());
        // Passes the negation of canDownload, not the value itself.
        intent.putExtra("is_can_download", !post.canDownload());
        intent.putExtra("is_original", post.isOriginal());
        intent.putExtra("is_water_mark", post.isWaterMark());
        intent.putExtra("photo", photo);
        // The cast selects the Serializable overload of putExtra, so getCategoryIds must return a
        // serializable object or the cast throws.
        intent.putExtra("category_ids", (Serializable) post.getCategoryIds());
        // A null message becomes an empty string, so the extra is present on every click.
        intent.putExtra("message", message == null ? "" : message);
        intent.putExtra("TO_ACTIIVTY", 13);
        adapter.activity.startActivityForResult(intent, 12);
    }
}
