/*
 * Attached to the grid's RecyclerView, it calls loadMore only for a downward scroll that ends at
 * the bottom; upward scrolls and the zero-dy layout callback never ask.
 */
package im.pgy.progfile;

import android.support.v7.widget.RecyclerView;

/**
 * Scrolling the grid down to its last row asks for the next page.
 */
class ScrollListener extends RecyclerView.OnScrollListener
{
    final OtherPersonActivity activity;

    ScrollListener(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        if (dy > 0 && !recyclerView.canScrollVertically(1))
        {
            activity.loadMore();
        }
    }
}
