/*
 * A ListView with elastic spacing at both ends: a PaddingView header added at construction and a
 * PaddingView footer added on the first setAdapter call. While the first or last item is visible,
 * touch moves resize the matching spacer by the drag distance, with resistance. On release, a
 * Scroller animates the spacer back to 0, or holds the header at headerThreshold while refreshing.
 * computeScroll applies each animation step to the spacer that scrollTarget names and notifies any
 * PaddingScrollListener. The list is its own scroll listener: it records totalItemCount for the
 * last-item check and forwards events to the listener passed to setOnScrollListener.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class PaddingListView extends ListView implements AbsListView.OnScrollListener{
    /**
     * -1 means no previous touch position; onTouchEvent seeds it from the first event it gets.
     */
    private float lastRawY=-1.0F;
    /**
     * When true, releasing a header taller than headerThreshold sets refreshing.
     */
    private boolean pullHeaderEnabled=true;
    private boolean refreshing=false;
    private boolean footerAdded=false;

    /**
     * 0 animates the header spacer and 1 the footer spacer. It is set by releaseHeader or
     * releaseFooter and read in computeScroll.
     */
    private int scrollTarget;
    private PaddingView headerView;
    private PaddingView footerView;

    private Scroller scroller;
    /**
     * As reported by onScroll, with header and footer rows counted; it is compared against
     * getLastVisiblePosition to detect the last row.
     */
    protected int totalItemCount;
    private int headerThreshold;
    private AbsListView.OnScrollListener scrollListener;

    public PaddingListView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public PaddingListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }



    /**
     * Only listeners that implement PaddingScrollListener receive the per-frame spacer callback.
     */
    private void notifyScrollCallback() {
        if(scrollListener instanceof PaddingScrollListener){
            ((PaddingScrollListener) scrollListener).onPaddingScroll(this);
        }
    }

    /**
     * A positive delta grows the footer spacer. A result below 0 is ignored by setBottomMargin: a
     * margin of 10 with a delta of -15 stays 10.
     */
    private void pullFooter(float delta) {
        int margin= footerView.getBottomMargin()+ (int)delta;
        footerView.setBottomMargin(margin);

    }

    private void initViews(Context context) {
        scroller=new Scroller(context,new DecelerateInterpolator());
        // super is needed here, because this class's own setOnScrollListener only stores the
        // listener for forwarding.
        super.setOnScrollListener(this);
        headerView=new PaddingView(context);
        addHeaderView(headerView);
        // Created here but only attached in setAdapter.
        footerView=new PaddingView(context);

    }


    /**
     * Animates from the header's current height to 0, or to headerThreshold while refreshing. For
     * example, at 120px and not refreshing, the scroll runs from 120 by -120 over 400ms. When
     * refreshing and the height is at or below headerThreshold, no animation starts and the header
     * keeps its height.
     */
    private void releaseHeader() {
        int height=headerView.getHeight();
        if(height!=0){
            if(!refreshing||height>headerThreshold){
                int finalHeight=0;
                if(refreshing&&height>headerThreshold) finalHeight=headerThreshold;
                scrollTarget=0;
                scroller.startScroll(0,height,0,finalHeight-height,400);
                invalidate();
            }
        }
    }

    private void releaseFooter(){
        int bottom=footerView.getBottomMargin();
        // Only a footer that was pulled open is animated back to 0.
        if(bottom>0){
            scrollTarget=1;
            scroller.startScroll(0,bottom,0,-bottom,400);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the Scroller is still animating; each frame writes the current value
        // into the chosen spacer.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setBottomMargin(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Requests another frame, so computeScroll runs again until the animation ends.
            postInvalidate();
            notifyScrollCallback();
        }
        super.computeScroll();
    }

    protected PaddingView getFooterView() {
        return footerView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, because onTouchEvent uses it to tell when the last row is
        // visible.
        this.totalItemCount=totalItemCount;
        if(scrollListener!=null){
            scrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollListener!=null){
            scrollListener.onScrollStateChanged(view,scrollState);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Seeding here gives a delta of 0 for a MOVE that arrives without a preceding DOWN.
        if (lastRawY == -1.0F) {
            lastRawY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float delta = event.getRawY() - lastRawY;
                lastRawY = event.getRawY();
               // While the first item is visible, a downward drag (delta > 0) starts growing the
               // header; once it has height, moves either way resize it.
               // Otherwise this applies only while the last item is visible. An upward drag (delta < 0)
               // starts growing the footer; once it has height, moves either way resize it.
               // Dividing by 1.2 adds resistance: a 60px drag changes it by 50px.
               if(getFirstVisiblePosition()==0&&(headerView.getBottomMargin()>0||delta>0)){
                   headerView.setBottomMargin(headerView.getBottomMargin()+(int)(delta/1.2F));
               }else if(getLastVisiblePosition()==totalItemCount-1){
                   if(footerView.getBottomMargin()>0||delta<0){
                       pullFooter(-delta/1.2F);
                   }
               }
                break;

            // Every action other than DOWN and MOVE resets the tracked position and releases
            // whichever spacer is at a visible end.
            default:
                lastRawY = -1.0F;
                if (getFirstVisiblePosition() == 0) {
                    // A header pulled past the threshold enters refreshing, so releaseHeader holds
                    // it at headerThreshold.
                    if (pullHeaderEnabled && headerView.getHeight() > headerThreshold) {
                        refreshing = true;
                    }
                    releaseHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    releaseFooter();
                }
                break;
        }
        // The event always reaches ListView too, so normal scrolling carries on alongside the
        // spacer resizing.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag keeps repeated setAdapter calls from adding the footer more than once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; the list stays registered as its own listener and forwards events from
        // onScroll and onScrollStateChanged.
        scrollListener = l;
    }

    public interface PaddingScrollListener extends OnScrollListener {

        public void onPaddingScroll(View who);
    }

}
