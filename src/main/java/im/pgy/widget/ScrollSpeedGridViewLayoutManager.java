/*
 * Uses SpeedLimitedScroller for smooth scrolls of a grid instead of the default scroller; all
 * other grid layout behaviour is inherited from GridLayoutManager.
 */
package im.pgy.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;

public class ScrollSpeedGridViewLayoutManager extends GridLayoutManager {
    public ScrollSpeedGridViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int pos) {
        // A new scroller is built for each call from this manager and the RecyclerView's context,
        // and it must have its target position before startSmoothScroll.
        LinearSmoothScroller scroller = new SpeedLimitedScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(pos);
        startSmoothScroll(scroller);
    }
}
