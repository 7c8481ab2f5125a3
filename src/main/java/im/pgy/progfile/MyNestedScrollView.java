/*
 * NestedScrollView that forwards every scroll-offset change to one optional listener, passing the
 * new and old horizontal and vertical offsets, before the base class handles the change.
 */
package im.pgy.progfile;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestedScrollView extends NestedScrollView {

    private OnMyScrollChangeListener scrollListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A null listener is skipped; the listener runs before super, so it sees the offsets ahead
        // of the base class's own scroll-change dispatch.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Only one listener is held; a later call replaces it and null stops the callbacks.
     */
    public void setOnMyScrollChangeListener(OnMyScrollChangeListener onMyScrollChangeListener) {
        this.scrollListener = onMyScrollChangeListener;
    }

    public interface OnMyScrollChangeListener{
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
