/*
 * Runnable that shows the empty-state view only when the reply list is empty and the post reports
 * zero comments, and does nothing until both the empty view and the post exist.
 */
package im.pgy.mainview.postdetail;

import android.view.View;

class EmptyViewUpdater implements Runnable {

    EmptyViewUpdater(final PostDetailActivity.ReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.activity.emptyView != null && adapter.activity.post != null) {
            adapter.activity.emptyView.setVisibility(adapter.activity.replies.size() > 0 || adapter.activity.post.getCommentCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    final PostDetailActivity.ReplyAdapter adapter;
}
