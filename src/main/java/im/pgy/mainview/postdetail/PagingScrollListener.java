package im.pgy.mainview.postdetail;

import android.view.View;
import im.pgy.widget.listview.PagingListView;

/**
 * Connects list scrolling to paging and to the bottom bar.
 */
class PagingScrollListener implements PagingListView.PagingListener {

    PagingScrollListener(final PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onReachBottomIdle() {
        // Uses the same guard as the load-more handler. It shows the refresh layout's loading
        // spinner and fetches the next page.
        if (!activity.reachedEnd && !activity.isLoading) {
            activity.refreshLayout.startLoadMore();
            activity.loadMoreReplies();
        }
    }

    @Override
    public void onScrollUp() {
        // Hides the bottom bar while scrolling up and shows it again on scrolling down.
        activity.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onScrollDown() {
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

    final PostDetailActivity activity;
}
