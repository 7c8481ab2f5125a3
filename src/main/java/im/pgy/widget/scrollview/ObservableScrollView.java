/*
 * A ScrollView that passes every scroll position change to one optional listener and can be
 * frozen. When canScroll is false, both touch hooks return false, so it neither intercepts child
 * touches nor consumes its own.
 */
package im.pgy.widget.scrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollListener listener = null;
    private boolean canScroll = true;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Short-circuit: while scrolling is off the superclass is not called, so children keep the
        // whole gesture.
        return canScroll && super.onInterceptTouchEvent(arg0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Runs after the superclass has updated, with new and previous offsets; e.g. scrolling
            // down 20 px from 100 gives (0, 120, 0, 100).
            listener.onScroll(this, l, t, oldl, oldt);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        return canScroll && super.onTouchEvent(arg0);
    }

    public void setIsCanScroll(boolean can) {
        this.canScroll = can;
    }

    public void setScrollViewListener(ScrollListener l) {
        listener = l;
    }

    public interface ScrollListener {
        public void onScroll(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
