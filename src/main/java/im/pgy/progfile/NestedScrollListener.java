/*
 * Listener on OtherPersonActivity's outer NestedScrollView.
 */
package im.pgy.progfile;

import android.support.v4.widget.NestedScrollView;

/**
 * The page scrolls as a whole (the grid does no scrolling of its own), so reaching its bottom asks
 * for the next page.
 */
class NestedScrollListener implements NestedScrollView.OnScrollChangeListener
{
    final OtherPersonActivity activity;

    NestedScrollListener(OtherPersonActivity this_activity)
    {
        this.activity = this_activity;
    }

    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        // Only downward moves count, so scrolling back up near the bottom asks for nothing;
        // canScrollVertically(1) is false once the bottom edge is reached.
        if (scrollY > oldScrollY && !v.canScrollVertically(1))
        {
            activity.loadMore();
        }
    }
}
