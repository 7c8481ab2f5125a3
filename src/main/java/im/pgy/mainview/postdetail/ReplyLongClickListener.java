/*
 * Long-press handler for a reply row: it marks the target as anonymous, loads the current post and
 * the target into the comment menu, shows it, and returns false so the event stays unconsumed.
 */
package im.pgy.mainview.postdetail;

import android.view.View;
import im.pgy.mainview.detail.ReplyTarget;

class ReplyLongClickListener implements View.OnLongClickListener {
    ReplyLongClickListener(final PostDetailActivity.ReplyAdapter adapter, final ReplyTarget item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(final View view) {
        item.setAnonymous(true);
        adapter.activity.commentMenu.setPostData(adapter.activity.post);
        adapter.activity.commentMenu.setItem(item);
        adapter.activity.commentMenu.show();
        return false;
    }
    final PostDetailActivity.ReplyAdapter adapter;
    final ReplyTarget item;
}
