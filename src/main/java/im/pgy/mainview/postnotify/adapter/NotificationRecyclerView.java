/*
 * RecyclerView that tells one optional listener when its vertical scroll reaches the bottom.
 */
package im.pgy.mainview.postnotify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NotificationRecyclerView extends RecyclerView {

    public interface SlideToBottomListener {
        void onSlideToBottom();
    }

    private SlideToBottomListener slideToBottomListener;

    public NotificationRecyclerView(Context context) {
        super(context);
    }

    public NotificationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Notifies the listener whenever a scroll leaves the list at its bottom.
    @Override
    public void onScrolled(int dx, int dy) {
        // This fires on each scroll callback while the list sits at the bottom, so the listener
        // can be called several times; with no listener nothing happens.
        if (isScrolledToBottom() && slideToBottomListener != null) {
            slideToBottomListener.onSlideToBottom();
        }
    }

    public boolean isScrolledToBottom() {
        // With extent 800, offset 1200 and range 2000, 800 + 1200 >= 2000 gives true; a list
        // shorter than the view has offset 0 and extent >= range, so it also counts as at bottom.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns notification off.
     */
    public void setSlideToBottomListener(SlideToBottomListener slideToBottomListener) {
        this.slideToBottomListener = slideToBottomListener;
    }
}
