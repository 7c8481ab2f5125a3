/*
 * Long-press handler for a comment row: it marks the target as not anonymous, loads the current
 * post and the target into the comment menu, shows it, and returns false so the event stays
 * unconsumed.
 */
package im.pgy.mainview.postdetail;

import android.view.View;
import im.pgy.mainview.detail.ReplyTarget;

class CommentLongClickListener implements View.OnLongClickListener {
    CommentLongClickListener(final PostDetailActivity.ReplyAdapter adapter, final ReplyTarget item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(final View view) {
        item.setAnonymous(false);
        adapter.activity.commentMenu.setPostData(adapter.activity.post);
        adapter.activity.commentMenu.setItem(item);
        adapter.activity.commentMenu.show();
        return false;
    }
    final PostDetailActivity.ReplyAdapter adapter;
    final ReplyTarget item;
}
