/*
 * Runnable the blacklist screen runs once a page request has ended, whatever its result.
 */
package im.pgy.setting;

import android.view.View;

/**
 * After a page has come (or failed): the loading view and the load-more state end, the rows are
 * redrawn and the empty view follows the list.
 */
class EmptyStateTask implements Runnable {
    final BlackListActivity activity;

    EmptyStateTask(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After the screen is destroyed its views are left untouched.
        if (activity.isActivityDestroyed()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // refreshLayout may be null, so the load-more end is only signalled when it exists.
        if (activity.refreshLayout != null) {
            activity.refreshLayout.finishLoadMore();
        }
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyState();
    }
}
