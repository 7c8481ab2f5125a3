/*
 * A divider-free list that asks for more data when scrolled to its end. A PagingScrollListener
 * installed at construction calls PagingListener.onLoadMore once the last row is visible,
 * hasMoreItems is true and isLoading is false; it sets isLoading first. The caller clears it with
 * setIsLoading(false) after loading. A LoadingView footer is shown while more items remain, touch
 * moves report their direction, and scrollToBottom jumps to the last row.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import im.pgy.R;

public class PagingListView extends BaseListView{
    /**
     * These fields are package-private so PagingScrollListener can read them and set isLoading.
     */
    boolean hasMoreItems;
    boolean isLoading;
    AbsListView.OnScrollListener userScrollListener;
    protected int lastPosition=0;
    protected int lastBottomY=0;
    PagingListener pagingListener;
    float lastTouchY;
    /**
     * Makes the first event ever seen seed lastTouchY, so a MOVE without a DOWN reports no
     * direction.
     */
    boolean firstTouch=true;
    private LoadingView loadingView;

    public PagingListView(Context context) {
        super(context);
        initList();
    }

    public PagingListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initList();
    }

    public PagingListView(Context context, AttributeSet attributeSet, int themeRes) {
        super(context, attributeSet, themeRes);
        initList();
    }

    private void initList(){
        isLoading=false;
        loadingView=new LoadingView(getContext());
        // super is needed because this class's setOnScrollListener only stores the caller's
        // listener for forwarding.
        super.setOnScrollListener(new PagingScrollListener(this));
    }

    public void scrollToBottom(){
        if(getAdapter()!=null){
            // The large negative offset pushes the last row as far up as the list allows. The
            // posted task repeats the call from the message queue, after pending layout work.
            setSelectionFromTop(getAdapter().getCount()-1,-100000-getPaddingTop());
            post(new ScrollToBottomTask(this));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(firstTouch){
            lastTouchY=event.getY();
            firstTouch=false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY=event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float newTouchY=event.getY();
                if(pagingListener!=null){
                    // A finger moving down the screen, toward larger y, reports onScrollUp; moving
                    // up reports onScrollDown. Equal y reports nothing.
                    if(newTouchY>lastTouchY){
                        pagingListener.onScrollUp();
                    }else if(newTouchY<lastTouchY){
                        pagingListener.onScrollDown();
                    }
                }
                lastTouchY=newTouchY;
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setHasMoreItems(boolean flag){
        hasMoreItems=flag;
        if(!hasMoreItems)removeFooterView(loadingView);
        else if(findViewById(R.id.loading_view)==null){
            addFooterView(loadingView);
            // Setting the wrapped adapter again rebuilds the header and footer wrapper so the new
            // footer shows. getAdapter must already return a HeaderViewListAdapter, or this cast
            // throws.
            setAdapter(((HeaderViewListAdapter)getAdapter()).getWrappedAdapter());
        }
    }

    public void setIsLoading(boolean flag){
        // Must be set back to false after a load, or onLoadMore never fires again.
        isLoading=flag;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener){
        userScrollListener=listener;
    }

    public void setPagingableListener(PagingListener paramPagingableListener) {
        pagingListener = paramPagingableListener;
    }

    public interface PagingListener {
        void onLoadMore();

        void onReachBottomIdle();

        void onScrollUp();

        void onScrollDown();
    }
}
