/*
 * Paints a filled circle, optionally with a smaller concentric ring, onto a canvas sized by an
 * anchor view. attachTo clears the anchor's will-not-draw flag; draw paints only when its caller
 * passes a canvas. Appearance comes from loadAttributes (styled XML) or the setters. The
 * PointPosition value picks a base point from the anchor's width and height, which is then shifted
 * by offset minus adjust. setVisible switches drawing on or off and requests a redraw of the
 * anchor.
 */
package im.pgy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import im.pgy.R;

/**
 * 在UI界面显示一个标记的圆点
 */
public class PointBadge
{
    protected PointPosition position = PointPosition.POINTPOS_CENTER; //在UI中显示的位置
    protected Paint fillPaint  = null;
    protected Paint ringPaint = null;

    /**
     * draw reads this view's current size on every call, so the badge follows layout changes.
     */
    protected View anchor = null;  //绑定的锚定界面
    protected int color = 0;
    protected int radius = 0;
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * Subtracted from the offset in draw, so offset 4 with adjust 1 moves the circle 3 pixels.
     */
    protected int adjustX = 0;
    protected int adjustY = 0;
    protected boolean visible = false;

    //环
    protected int ringColor = 0;
    protected int ringInset = 0;
    /**
     * Derived as radius minus ringInset, only in loadAttributes and setRingInset.
     */
    protected int ringRadius = 0;

    public int getColor() {
        return color;
    }

    /**
     * The anchor must be non-null, since attachTo calls setWillNotDraw on it.
     */
    public PointBadge(View anchor) {
        this.attachTo(anchor);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Updates the paint too, because draw reads only the paint and never the color field.
     */
    public void setColor(int c) {
        color = c;
        fillPaint.setColor(color);
    }

    /**
     * Reads styleable indices 0 to 8; the offset and adjust dimensions default to their current
     * values, so earlier setter values survive when the attribute is absent.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        // attribute indices within the ActivityPoint styleable
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActivityPoint, 0, 0);
        color = a.getColor(1, 0);
        position = PointPosition.fromCode(a.getInt(0, 0));
        radius = a.getDimensionPixelSize(2, 0);
        offsetX = (int)a.getDimension(3, offsetX);
        offsetY = (int)a.getDimension(4, offsetY);
        adjustX = (int)a.getDimension(5, adjustX);
        adjustY = (int)a.getDimension(6, adjustY);
        ringColor = a.getColor(7, 0);
        ringInset = a.getDimensionPixelSize(8, 0);
        a.recycle();

        fillPaint.setColor(color);
        ringPaint.setColor(ringColor);
        // Example: radius 10 px and inset 3 px give a ring radius of 7 px; setRadius does not redo
        // this, so call setRingInset after changing the radius.
        ringRadius = radius - ringInset;
    }

    public void draw(Canvas canvas) {
        if (visible) {
            if (anchor != null) {
                int width = anchor.getWidth();
                int height = anchor.getHeight();
                float x = 0, y = 0;
                // Edge and corner cases place the centre one radius in from the edge so the circle
                // just touches it; e.g. width 100, radius 8, RIGHTTOP gives x 92, y 8.
                switch (position) {
                    case POINTPOS_CENTER:
                        x = (width / 2.0f);
                        y = (height / 2.0f);
                        break;
                    case POINTPOS_LEFTTOP:
                        x = radius;
                        y = radius;
                        break;
                    case POINTPOS_RIGHTTOP:
                        x = width - radius;
                        y = radius;
                        break;
                    case POINTPOS_LEFTBOTTOM:
                        x = radius;
                        y = height - radius;
                        break;
                    case POINTPOS_RIGHTBOTTOM:
                        x = width - radius;
                        y = height - radius;
                        break;
                    case POINTPOS_CENTERTOP:
                        x = width / 2.0f;
                        y = radius;
                        break;
                    case POINTPOS_LEFTCENTER:
                        x = radius;
                        // Integer division here: a height of 25 gives 12, not 12.5.
                        y = height/2;
                        break;
                }
                x += offsetX - adjustX;
                y += offsetY - adjustY;
                canvas.drawCircle(x, y, radius, fillPaint);
                // A ring color of 0 means no ring; the ring is drawn over the fill with the
                // smaller radius.
                if (ringColor != 0) {
                    //绘制内圈
                    canvas.drawCircle(x, y, ringRadius, ringPaint);
                }
            }
        }
    }

    public void attachTo(View anchor) {
        this.anchor = anchor;
        this.anchor.setWillNotDraw(false);
    }

    public void setPosition(PointPosition position) {
        this.position = position;
    }

    /**
     * postInvalidate allows calling from a non-UI thread; setRadius and setPosition do not request
     * a redraw.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (anchor != null) {
            anchor.postInvalidate();
        }
    }

    public PointPosition getPosition() {
        return position;
    }

    public void setRingColor(int c) {
        ringColor = c;
        ringPaint.setColor(ringColor);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int r) {
        radius = r;
    }

    public void setRingInset(int v) {
        ringInset = v;
        ringRadius = radius - ringInset;
    }

    public enum PointPosition {
        POINTPOS_CENTER(0),
        POINTPOS_LEFTTOP(1),
        POINTPOS_RIGHTTOP(2),
        POINTPOS_LEFTBOTTOM(3),
        POINTPOS_RIGHTBOTTOM(4),

        POINTPOS_CENTERTOP(5),
        POINTPOS_LEFTCENTER(6)
        ;

        private int code = 0;
        private PointPosition(int v){
            this.code = v;
        }

        /**
         * Maps the styleable integer to a constant; any code outside 0 to 6 returns null.
         */
        public static PointPosition fromCode(int code) {
            PointPosition v = null;
            switch (code) {
                case 0:
                    v = POINTPOS_CENTER;
                    break;
                case 1:
                    v = POINTPOS_LEFTTOP;
                    break;
                case 2:
                    v = POINTPOS_RIGHTTOP;
                    break;
                case 3:
                    v = POINTPOS_LEFTBOTTOM;
                    break;

                case 4:
                    v = POINTPOS_RIGHTBOTTOM;
                    break;
                case 5:
                    v = POINTPOS_CENTERTOP;
                    break;
                case 6:
                    v = POINTPOS_LEFTCENTER;
                    break;
            }
            return v;
        }
    }
}
