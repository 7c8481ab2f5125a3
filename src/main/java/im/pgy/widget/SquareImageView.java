/*
 * Measures this RecyclingImageView as a square whose side is the width resolved from the parent's
 * width spec. It keeps the scale type it had before measuring and swallows any exception thrown
 * while drawing.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import im.pgy.components.recycling.RecyclingImageView;

public class SquareImageView extends RecyclingImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The scale type is read before measuring and set again afterwards, so measurement leaves
        // it as it was.
        ScaleType prevScaleType = getScaleType();
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // the width is used for both dimensions to keep the view square
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both specs are the exact width, so an exact width of 300 px yields a 300x300 view.
        super.onMeasure(childWidthSpec, childWidthSpec);
        setScaleType(prevScaleType);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // drawing failures are ignored
        }
    }

}
