/*
 * Registered on a CommonRecyclerView, every scroll-state change pauses or resumes Glide for the
 * list's context. Only SETTLING, the state after a fling, pauses; DRAGGING and IDLE both resume.
 */
package im.pgy.widget;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Image loading follows the list's motion: a fling pauses the requests of the list's screen, and
 * they go on once the list is dragged or stands still.
 */
class LayoutListener extends RecyclerView.OnScrollListener {
    final CommonRecyclerView recyclerView;

    LayoutListener(CommonRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(recyclerView.getContext()).pauseRequests();
        } else {
            Glide.with(recyclerView.getContext()).resumeRequests();
        }
    }
}
