/*
 * Adds an optional point badge on top of an ImageView. The constructor builds a PointBadge bound
 * to this view and has it load its settings from the layout attributes. onDraw draws the badge
 * after the image so it appears on top. The public getters and setters forward colour, ring
 * colour, ring inset, position, radius and visibility to that badge.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShanliaoActivityImageView extends ImageView {
    private PointBadge activityPointDrawer;

    public ShanliaoActivityImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShanliaoActivityImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The badge is created before loadAttributes so it can read its settings from the same
        // attribute set as the view.
        this.activityPointDrawer = new PointBadge(this);
        this.activityPointDrawer.loadAttributes(context, attributeSet);
    }

    public int getActivityPointColor() {
        return this.activityPointDrawer.getColor();
    }

    public PointBadge.PointPosition getActivityPointPosition() {
        return this.activityPointDrawer.getPosition();
    }

    public int getActivityPointRadius() {
        return this.activityPointDrawer.getRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The check guards draws that could happen before the badge is assigned in the
        // constructor.
        if (this.activityPointDrawer != null) {
            this.activityPointDrawer.draw(canvas);
        }
    }

    public void setActivity(boolean activity) {
        this.activityPointDrawer.setVisible(activity);
    }

    public void setActivityPointColor(int color) {
        this.activityPointDrawer.setColor(color);
    }

    public void setActivityPointInnerColor(int color) {
        this.activityPointDrawer.setRingColor(color);
    }

    public void setActivityPointInnerPadding(int padding) {
        this.activityPointDrawer.setRingInset(padding);
    }

    public void setActivityPointPosition(PointBadge.PointPosition position) {
        this.activityPointDrawer.setPosition(position);
    }

    public void setActivityPointRadius(int radius) {
        this.activityPointDrawer.setRadius(radius);
    }
}
