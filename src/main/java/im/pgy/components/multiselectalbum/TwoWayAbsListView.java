/*
 * A GridView subclass that gives the platform's scroll listener and item layout params its own
 * types. Its OnScrollListener copies the three scroll-state constants from AbsListView and
 * receives this view in place of the generic AbsListView. setOnScrollListener wraps such a
 * listener in a platform listener that forwards each call unchanged.
 */
package im.pgy.components.multiselectalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * The scrolling grid base of the album: a grid of adapter views whose scroll listener and item
 * layout params are its own types.
 */
public abstract class TwoWayAbsListView extends GridView {

    public interface OnScrollListener {
        /**
         * Same values as the platform constants, so a state can be compared against either set.
         */
        int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        int SCROLL_STATE_TOUCH_SCROLL = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
        int SCROLL_STATE_FLING = AbsListView.OnScrollListener.SCROLL_STATE_FLING;

        void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

        void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * A separate type so item views can carry this view's own params; it only passes width and
     * height on to AbsListView.LayoutParams.
     */
    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Only the XML-inflation constructor exists, so the view is built from a layout or with an
     * AttributeSet.
     */
    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        // A null listener clears the platform listener instead of installing a wrapper that would
        // dereference null.
        super.setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Passes this view rather than the view argument; the platform calls the wrapper
                // only for the view it is registered on, which is this one.
                listener.onScrollStateChanged(TwoWayAbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(TwoWayAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
