/*
 * setCount, setPosition and setNeedDraw each store a value and ask for a redraw. onDraw paints
 * count dots of 3dp radius, 10dp apart between centres, along the view's horizontal middle line. A
 * position outside 0 to count-1 leaves every dot dim.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of page dots under a pager: one dot per page, the current one filled.
 */
public class PageControlView extends View {
    private int count = 0;
    private int position = 0;
    private boolean needDraw = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    public PageControlView(Context context) {
        this(context, null);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 10 * density;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /**
     * With false nothing is drawn, e.g. while there is a single page.
     */
    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!needDraw || count <= 0) {
            return;
        }
        // The dots are centred: for 4 dots the first sits 1.5 spacings left of the middle.
        float startX = getWidth() / 2f - (count - 1) * spacing / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque white; the others are white at alpha 0x66, about 40%
            // opacity.
            paint.setColor(i == position ? Color.WHITE : 0x66FFFFFF);
            // With 3 dots in a 300 px wide view at density 1, the centres fall at 140, 150 and
            // 160.
            canvas.drawCircle(startX + i * spacing, y, radius, paint);
        }
    }
}
