/*
 * A RecyclerView whose override of g calls the SlideToBottomListener, if one is set, whenever the
 * visible extent plus the scroll offset reaches the full vertical range.
 */
package im.pgy.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SlideToBottomRecyclerView extends RecyclerView {
    private SlideToBottomListener slideListener;

    public interface SlideToBottomListener {
        void onSlideToBottom();
    }

    public SlideToBottomRecyclerView(Context context) {
        super(context);
    }

    public SlideToBottomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToBottomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void g(int dx, int dy) {
        if (isScrolledToBottom() && slideListener != null) {
            slideListener.onSlideToBottom();
        }
    }

    public boolean isScrolledToBottom() {
        // Example: extent 600 plus offset 1400 reaches range 2000, so this is true. Because the
        // test is >=, the listener fires on each call to g at the end, not just once.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    public void setSlideToBottomListener(SlideToBottomListener listener) {
        this.slideListener = listener;
    }
}
