/*
 * Click handler for a comment row: it marks the row's reply target as not anonymous and then asks
 * the owning activity to start a reply to it.
 */
package im.pgy.mainview.postdetail;

import android.view.View;
import im.pgy.mainview.detail.ReplyTarget;

class CommentClickListener2 implements View.OnClickListener {
    CommentClickListener2(final PostDetailActivity.ReplyAdapter adapter, final ReplyTarget item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        item.setAnonymous(false);
        adapter.activity.replyTo(item);
    }
    final PostDetailActivity.ReplyAdapter adapter;
    final ReplyTarget item;
}
