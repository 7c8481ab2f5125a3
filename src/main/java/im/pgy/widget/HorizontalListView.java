package im.pgy.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import im.pgy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A view that shows items in a horizontally scrolling list. The items come
 * from the {@link ListAdapter} associated with this view.
 */
public final class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Receives scroll reports from this view. The states used here are 0 (idle or touch down), 2
     * (flinging) and 3 (scrolled to the end).
     */
    public interface OnScrollListener {
        /**
         * Called with the visible range and the item count.
         */
        public void onScroll(AdapterView<?> view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * Called when the scroll state changes.
         */
        public void onScrollStateChanged(AdapterView<?> view, int scrollState);
    }

    ListAdapter adapter;
    protected Scroller scroller;

    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    private OnScrollListener scrollListener;

    /**
     * lastScrollX is the scroll position at the last layout, and scrollX is the target for the
     * next one. maxScrollX stays Integer.MAX_VALUE until the last adapter item has been added, so
     * until then flings and clamping have no right bound.
     */
    private int lastScrollX;
    int scrollX;
    private int maxScrollX = Integer.MAX_VALUE;

    private GestureDetector gestureDetector;

    /**
     * Both positions point one step outside the shown children. firstVisiblePosition is the next
     * item fillLeft would add (-1 when none), and lastVisiblePosition is the next item fillRight
     * would add.
     */
    int firstVisiblePosition = -1;
    private int lastVisiblePosition = 0;

    /**
     * The pixel offset of the first child from the left
     */
    private int layoutOffset = 0;

    /**
     * Used for views to reuse.
     */
    private List<Queue<View>> recycledViews;

    /**
     * The distances add up absolute movement since ACTION_DOWN, so moving back and forth still
     * counts toward interception.
     */
    private int scrollState;
    private boolean touchEnded;
    private float horizontalDistance;
    private float lastX;
    private float verticalDistance;
    private float lastY;

    /**
     * When set, the next onLayout drops all children and refills at the scroll offset it already
     * had.
     */
    boolean needsReset = false;

    /**
     * The listener that the gesture detector reports to.
     */
    private GestureDetector.OnGestureListener gestureListener = new MyGestureListener(this);

    private DataSetObserver dataSetObserver = new MyDataSetObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Returns the position, or the nearest enabled one in the search direction, and -1 when there
     * is none. It also returns -1 with no adapter or in touch mode. Example: with items 1 and 2
     * disabled out of 0..4, a forward search from 1 gives 3 and a backward search from 2 gives 0.
     */
    private int findEnabledPosition(int position, boolean searchForward) {
        int ret;
        ListAdapter a = adapter;
        int itemCount;
        if (a != null && !isInTouchMode()) {
            itemCount = a.getCount();
            if (!a.areAllItemsEnabled()) {
                if (searchForward) {
                    position = Math.max(0, position);
                    while (position < itemCount && !a.isEnabled(position)) {
                        position++;
                    }
                } else {
                    position = Math.min(position, itemCount - 1);
                    while (position >= 0 && !a.isEnabled(position)) {
                        position--;
                    }
                }
                if (position < 0 || position >= itemCount) {
                    ret = -1;
                    return ret;
                } else {
                    ret = position;
                    return ret;
                }
            } else {
                if (position < 0 || position >= itemCount) {
                    ret = -1;
                    return ret;
                } else {
                    ret = position;
                    return ret;
                }
            }
        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Resets scroll and position state and replaces the Scroller, so a running fling is dropped.
     * Children and recycled views are left alone.
     */
    private synchronized void initialize() {
        firstVisiblePosition = -1;
        lastVisiblePosition = 0;
        layoutOffset = 0;
        lastScrollX = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Adds a view as a child and measure it.
     *
     * @param child         the view to add
     * @param viewPos       the position at which to add the view
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if(params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        }

        // Passing true avoids requesting another layout while onLayout is running.
        addViewInLayout(child, viewPos, params, true);

        // A fixed size is measured exactly; match and wrap are limited to this view's size
        final int childWidthSpec = (params.width != LayoutParams.MATCH_PARENT && params.width != LayoutParams.WRAP_CONTENT) ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        final int childHeightSpec = (params.height != LayoutParams.MATCH_PARENT && params.height != LayoutParams.WRAP_CONTENT) ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Clears children and scroll so the next layout fills again from item 0.
     */
    synchronized final void reset() {
        initialize();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Adds views on the left while there is room before the left edge.
     *
     * @param leftEdge   the left edge of the first child
     * @param dx         the offset for the left edge
     */
    private void fillLeft(int leftEdge, int dx) {
        // Each added child moves layoutOffset left by its width, so shiftChildren places it before
        // the previous first child. Adding stops once position -1 is reached.
        while (leftEdge + dx > 0 && firstVisiblePosition >= 0) {

            // An empty recycle queue polls null, so the adapter then creates a new view.
            final View child = adapter.getView(firstVisiblePosition, getRecycledViews(firstVisiblePosition).poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();

            firstVisiblePosition--;
            layoutOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Called in onLayout to add child views. Fills first to the right, then to the left.
     *
     * @param dx                the offset for the left and right edge when the left and right views are being added
     */
    private void fillViews(final int dx) {
        // Both edges are positions from before the shift, and dx is applied when comparing. With
        // no children both fills start from 0.
        final View rightView = getChildAt(getChildCount() - 1);
        fillRight(rightView != null ? rightView.getRight() : 0, dx);

        final View leftView = getChildAt(0);
        fillLeft(leftView != null ? leftView.getLeft() : 0, dx);
    }

    /**
     * Adds views on the right while there is room before the right edge.
     *
     * @param rightEdge     the right edge of the last child
     * @param dx            the offset for the right edge
     */
    private void fillRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && lastVisiblePosition < adapter.getCount()) {

            final View child = adapter.getView(lastVisiblePosition, getRecycledViews(lastVisiblePosition).poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // Set once the last item is added: the scroll at the last layout plus the content that
            // overflows the width. Example: lastScrollX 100, rightEdge 1300, width 1080 gives 320.
            if (lastVisiblePosition == adapter.getCount() - 1) {
                maxScrollX = lastScrollX + rightEdge - getWidth();
            }

            // Content narrower than the view cannot scroll.
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }

            lastVisiblePosition++;
        }
    }

    /**
     * Sets the position from which the list is filled on the next layout.
     *
     * @param position The position of the item to show
     * @param offset The offset from the edge the item shows at
     * @return The position that was actually set or {@value #INVALID_POSITION} if either the position
     *         is out of bounds or the list is empty.
     */
    private int selectPosition(int position, int offset) {
        // Drops the children and moves both positions, so the next fillRight starts at that item. Returns -1
        // with no adapter, when the position is out of range, or when no enabled item exists at or
        // after it outside touch mode.
        int index = -1;
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            if (!isInTouchMode()) {
                index = findEnabledPosition(position, true);
            } else {
                index = position;
            }
            if (index >= 0) {
                removeAllViewsInLayout();
                firstVisiblePosition = index - 1;
                lastVisiblePosition = index;
                layoutOffset = 0;
                maxScrollX = Integer.MAX_VALUE;
                offset += getPaddingLeft();
            }
        }
        return index;
    }

    /**
     * Without an adapter this returns a new empty queue, so offered views are dropped and polls
     * give null. The view type must lie within the type count read in setAdapter.
     */
    private Queue<View> getRecycledViews(int position) {
        if (adapter == null || recycledViews == null) {
            return new LinkedList<>();
        }

        final int type = adapter.getItemViewType(position);

        return recycledViews.get(type);
    }

    /**
     * Moves the views by the distance in arguments.
     *
     * @param dx the x offset for every child
     */
    private void shiftChildren(final int dx) {
        // Lays the children side by side from layoutOffset, top at 0, adding each child's right
        // padding. Example: layoutOffset -30 and widths 100 and 120 with no padding give lefts -30
        // and 70.
        if (getChildCount() > 0) {
            layoutOffset += dx;

            int left = layoutOffset;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                child.layout(left, 0, left + width, height);

                left += width;
                left += child.getPaddingRight();
            }
        }
    }

    /**
     * Removes and recycles the children that the offset moves off screen on the left or right.
     *
     * @param dx the x offset for every child view
     */
    private void removeOffscreenViews(final int dx) {

        // Runs before fillViews so the fills measure from the children that remain. Advancing
        // layoutOffset by the removed width keeps the others in place.
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            final int width = child.getMeasuredWidth();

            layoutOffset += width;
            firstVisiblePosition++;

            getRecycledViews(firstVisiblePosition).offer(child);
            removeViewInLayout(child);
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // Removing on the right needs no layoutOffset change because children are laid out from
        // the left.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            lastVisiblePosition--;

            getRecycledViews(lastVisiblePosition).offer(child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Reports onScroll only when the given state differs from the current one. onLayout calls this
     * before setScrollState(0) so the old state is still compared. An adapter is required.
     */
    void dispatchScrollEvent(final int scrollState) {
        if(scrollState != this.scrollState) {
            int visibleItemCount = getLastVisiblePosition() - getFirstVisiblePosition();
            int itemCount = adapter.getCount();
            if(scrollListener != null) {
                scrollListener.onScroll(this, getFirstVisiblePosition(), visibleItemCount, itemCount);
            }
        }
    }

    /**
     * Moves the list to the given position and requests a layout if the position is valid.
     *
     * @param position The position of the item to be selected.
     * @param x The offset the item will have from the left
     */
    public void setSelectionFromLeft(int position, int x) {
        if (selectPosition(position, x) >= 0) {
            requestLayout();
        }
    }

    protected boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        setScrollState(0);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Holds the same lock as onLayout, which also reads the scroller and scrollX.
        synchronized (HorizontalListView.this) {
            // 2: flinging
            setScrollState(2);
            // Velocity is negated so a leftward swipe raises scrollX. The fling is bounded to
            // 0..maxScrollX.
            scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
        }
        // Trigger a layout on the next frame
        requestLayout();
        return true;
    }

    void setScrollState(final int scrollState) {
        if(scrollState != this.scrollState) {
            this.scrollState = scrollState;
            if(scrollListener != null) {
                scrollListener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The gesture detector sees every event even when a child has handled it.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);

        final int action = event.getAction();
        touchEnded = (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP);

        return handled;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstVisiblePosition + 1;
    }

    @Override
    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    @Override
    public View getSelectedView() {
        // not supported
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        // Takes over the gesture once horizontal travel exceeds both vertical travel and 2dp.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                verticalDistance = 0;
                horizontalDistance = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentX = event.getX();
                final float currentY = event.getY();

                horizontalDistance += Math.abs(currentX - lastX);
                verticalDistance += Math.abs(currentY - lastY);

                lastX = currentX;
                lastY = currentY;

                if (horizontalDistance > verticalDistance  && horizontalDistance > ViewUtils.dpToPx(2.0F)) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Each pass advances the scroller, clamps it, then removes, fills and shifts by dx. Example:
     * lastScrollX 200 and scrollX 250 give dx -50, so children move 50px left.
     */
    @Override
    protected synchronized void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        if (needsReset) {
            // initialize zeroes the scroll, so the old value is restored. With lastScrollX 0,
            // items refill from 0 and shift left by the old scroll.
            final int prevScrollX = lastScrollX;
            initialize();
            removeAllViewsInLayout();
            scrollX = prevScrollX;
            needsReset = false;
        }

        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        // Reaching either bound ends the fling.
        if (scrollX <= 0) {
            scrollX = 0;
            scroller.forceFinished(true);
        }

        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            scroller.forceFinished(true);
        }

        final int dx = lastScrollX - scrollX;

        removeOffscreenViews(dx);
        fillViews(dx);
        shiftChildren(dx);

        // Stored only after dx has used the previous value.
        lastScrollX = scrollX;

        // While the fling runs, a ScrollRunnable is posted for each pass.
        if (!scroller.isFinished()) {
            post(new ScrollRunnable(this));
        } else {
            if(scrollX >= maxScrollX) {
                // 3: scrolled to the end
                setScrollState(3);
            } else {
                dispatchScrollEvent(1);
                setScrollState(0);
            }
        }
    }

    /**
     * One recycle queue is made per view type before the observer is registered. reset then drops
     * children and scroll.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            final List<Queue<View>> recycledViews = new ArrayList<>();
            for (int i = 0; i < this.adapter.getViewTypeCount(); i++) {
                recycledViews.add(new LinkedList<View>());
            }
            this.recycledViews = recycledViews;
        } else {
            recycledViews = null;
        }

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }

        reset();
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setSelection(final int position) {
        setSelectionFromLeft(position, 0);
    }
}
