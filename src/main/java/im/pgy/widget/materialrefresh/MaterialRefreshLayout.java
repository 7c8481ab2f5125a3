/*
 * Detects vertical pulls on the wrapped child and turns them into refresh or load-more requests.
 * onInterceptTouchEvent records where the finger went down and takes the gesture from the child
 * once it has moved past the touch slop toward an edge the child cannot scroll past. onTouchEvent
 * then decides on release, shows the matching spinner and calls the listener. The refreshing and
 * loadingMore flags block a second request of the same kind until the owner calls a finish method,
 * which also hides the spinner.
 */
package im.pgy.widget.materialrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child (a list or a grid). Pulling the child down at its top refreshes, pulling
 * it up at its end loads more; a spinner shows at the top or bottom until the owner finishes.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    /**
     * The distance the finger must travel before a pull counts, so taps and small jitters still
     * reach the child.
     */
    private final int touchSlop;
    /**
     * The Y of the last ACTION_DOWN, set in onInterceptTouchEvent, which every down passes
     * through; both the move check and the release measure from it.
     */
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 36 dp spinners, for example 72 px at density 2.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        headerView = new ProgressBar(context);
        headerView.setVisibility(View.GONE);
        footerView = new ProgressBar(context);
        footerView.setVisibility(View.GONE);
        // The spinners are added first, so children inflated from XML come after them;
        // getContentView tells them apart by identity.
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * The scrolling child: the one child that is not a spinner.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        // With no content child, every pull check fails and gestures pass straight through.
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinners are drawn above the content.
        headerView.bringToFront();
        footerView.bringToFront();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Whether pulling down refreshes.
     */
    public void setRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Whether pulling up loads more.
     */
    public void setLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Shows the loading spinner at the bottom; the owner loads and then calls finishLoadMore.
     */
    public void startLoadMore() {
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
    }

    public void finishLoadMore() {
        // Only the load state is cleared; a refresh under way keeps its header spinner.
        loadingMore = false;
        footerView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    /**
     * Ends a refresh and any load in progress.
     */
    public void finishRefresh() {
        refreshing = false;
        loadingMore = false;
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    private boolean canPullDown(float dy) {
        View content = getContentView();
        // A down pull needs dy above the slop and a child already at its top, unable to scroll
        // further up. Example: with slop 16 and the list on its first row, dy 20 qualifies and dy
        // 10 does not.
        return dy > touchSlop && refreshEnabled && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(float dy) {
        View content = getContentView();
        // The mirror case: dy is negative here, so -dy is compared with the slop, and the child
        // must be unable to scroll further down.
        return -dy > touchSlop && loadMoreEnabled && !loadingMore && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (canPullDown(dy) || canPullUp(dy)) {
                    // Returning true takes the rest of the gesture from the child, which receives
                    // a cancel, and sends it to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later events coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_UP:
                // The decision is made once, on release, from the total travel; a finger brought
                // back within the slop starts nothing.
                float dy = event.getY() - downY;
                // Both checks cannot pass together, since dy cannot exceed the slop in both
                // directions at once.
                if (canPullDown(dy)) {
                    // refreshing stays true until finishRefresh or finishRefreshing, so further
                    // down pulls are ignored meanwhile.
                    refreshing = true;
                    headerView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (canPullUp(dy)) {
                    startLoadMore();
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
