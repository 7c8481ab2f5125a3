/*
 * Refresh listener for the reply list's pull layout: pull-down refresh does nothing, and pull-up
 * load-more fetches the next page only while the end is not reached and no load is running.
 */
package im.pgy.mainview.postdetail;

import im.pgy.widget.materialrefresh.MaterialRefreshLayout;
import im.pgy.widget.materialrefresh.MaterialRefreshListener;

class RefreshHandler implements MaterialRefreshListener {

    RefreshHandler(final PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {

    }

    @Override
    public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
        if (!activity.reachedEnd && !activity.isLoading) {
            activity.loadMoreReplies();
        }
    }

    final PostDetailActivity activity;
}
