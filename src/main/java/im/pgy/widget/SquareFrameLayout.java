/*
 * Measures this FrameLayout as a square whose side is the width resolved from the parent's width
 * spec, and measures the children inside that square.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) yields the spec size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED; an exact width of 300 px makes both sides 300.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // the width is used for both dimensions to keep the layout square
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // The superclass overwrites the measured size with the square spec passed here.
        super.onMeasure(childWidthSpec, childWidthSpec);
        // A redraw is requested after every measure.
        postInvalidate();
    }
}
