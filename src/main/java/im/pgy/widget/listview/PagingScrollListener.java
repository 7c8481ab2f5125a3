/*
 * The scroll listener PagingListView installs on itself. Each event is first forwarded to the
 * list's userScrollListener. It then starts a load when the last row becomes visible, and reports
 * onReachBottomIdle when scrolling stops with the last row on screen.
 */
package im.pgy.widget.listview;

import android.view.View;
import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
    final PagingListView pagingListView;
    PagingScrollListener(PagingListView listView){
        this.pagingListView=listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pagingListView.userScrollListener != null){
            pagingListView.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // For example, a first visible item of 10, 5 visible rows and 15 in total gives 10+5==15
        // and triggers a load. Setting isLoading before the callback keeps later onScroll calls
        // from firing it again during the load.
        if((!pagingListView.isLoading&&pagingListView.hasMoreItems)
                &&(firstVisibleItem+visibleItemCount==totalItemCount)&&
                (pagingListView.pagingListener != null)){
            pagingListView.isLoading=true;
            pagingListView.pagingListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pagingListView.userScrollListener != null) {
            pagingListView.userScrollListener.onScrollStateChanged(view, scrollState);
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            // Needs at least one child, and the last adapter position must be visible.
            if (view.getChildCount() > 0 && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                View childAt = view.getChildAt(view.getChildCount() - 1);
                int[] childPos = new int[2];
                // Reads the on-screen y of the top of the last visible child.
                childAt.getLocationOnScreen(childPos);
                int bottomY = childPos[1];
                // Fires only when both the last position and that y differ from the values stored
                // on the list, which start at 0.
                if(view.getLastVisiblePosition() != pagingListView.lastPosition &&
                        pagingListView.lastBottomY != bottomY && pagingListView.pagingListener != null){
                    pagingListView.pagingListener.onReachBottomIdle();
                }
            }
            break;
            default:
                break;
        }
    }
}
