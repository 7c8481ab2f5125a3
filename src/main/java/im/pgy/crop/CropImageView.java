/*
 * Pan-and-zoom image view that holds the crop highlights and routes touches to them. A pan shifts
 * each highlight's matrix by the same delta, while a zoom or layout copies the image matrix into
 * them, so the boxes stay aligned with the picture. Touch down picks a highlight and an edge,
 * moves resize or move that highlight, and lifting zooms to it and recenters. The boxes are drawn
 * by the linked CropGridView.
 */
package im.pgy.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 编辑单张图片的时候，显示裁切编辑的预览窗口的view
 */
public class CropImageView extends ImageViewTouchBase {

    /**
     * Shared with CropGridView, which receives this same list on every draw.
     */
    ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();
    CropHighlight activeHighlight = null;
    private CropGridView gridView;
    /**
     * Hit code from getHit for the touch in progress, passed unchanged to handleMotion.
     */
    int activeEdge;
    float lastX;
    float lastY;

    Context owner;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pans the image so the highlight's draw rect comes back inside this view's left, top, right
     * and bottom bounds; an overflow on the left or top wins over the opposite side. With getLeft
     * 0 and r.left -20, panDeltaX is 20 and the image shifts 20 pixels right.
     */
    private void keepInBounds(CropHighlight hr) {
        Rect r = hr.drawRect;
        int panDeltaX1 = Math.max(0, this.getLeft() - r.left);
        int panDeltaX2 = Math.min(0, this.getRight() - r.right);
        int panDeltaY1 = Math.max(0, this.getTop() - r.top);
        int panDeltaY2 = Math.min(0, this.getBottom() - r.bottom);

        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;
        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    /**
     * 按裁切框缩放图片，并使裁切框保持在视图内
     * 
     * @param hr
     */
    private void zoomToHighlight(CropHighlight hr) {
        // Make sure the highlight is inside the current view
        Rect r = hr.drawRect;
        // Targets a scale at which the box fills 60 percent of the view in its tighter dimension,
        // never below 1. A 1000 by 1600 view with a 300 by 400 box gives 2.0 and 2.4, so 2.0 is
        // used. From scale 1 the change ratio is 0.5, above 0.1, so the zoom animates over 300 ms.
        float displayWidth = r.width();
        float displayHeight = r.height();

        float scale = Math.min((float) getWidth() / displayWidth * 0.60f, (float) getHeight() / displayHeight * 0.60f);
        float newScale = Math.max(1, scale * getScale());
        float scaleRatio = Math.abs(newScale - getScale()) / newScale;
        if (scaleRatio > 0.1) {
            // A crop rect that touches any view edge skips both the zoom and the bounds
            // correction.
            if (hr.cropRect.left <= this.getLeft() || hr.cropRect.top <= this.getTop() || hr.cropRect.right >= this.getRight() || hr.cropRect.bottom >= this.getBottom()) {
                return;
            }
            // The centre of the crop rect is mapped into view coordinates and used as the zoom
            // pivot.
            float[] coordinates = { hr.cropRect.centerX(), hr.cropRect.centerY() };
            getImageMatrix().mapPoints(coordinates);
            zoomTo(newScale, coordinates[0], coordinates[1], 300F);
        }
        keepInBounds(hr);
    }

    @Override
    protected void onPanned(float deltaX, float deltaY) {
        super.onPanned(deltaX, deltaY);
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hr = highlights.get(i);
            hr.matrix.postTranslate(deltaX, deltaY);
            hr.invalidate();
        }
    }

    @Override
    protected void onZoomed(float scale, float centerX, float centerY) {
        super.onZoomed(scale, centerX, centerY);
        for (CropHighlight hr : highlights) {
            hr.matrix.set(getImageMatrix());
            hr.invalidate();
        }
    }

    public void addHighlight(CropHighlight hr) {
        highlights.add(hr);
        invalidate();
    }

    public void removeHighlight(CropHighlight hr) {
        if (highlights.contains(hr)) {
            highlights.remove(hr);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // gridView must be set through setCropImageViewHighlight before the first draw.
        this.gridView.setHighlights(highlights);
    }

    /**
     * 布局后同步裁切框的矩阵，并对获得焦点的裁切框进行默认的zoomTo
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing is synced until a bitmap is shown. After that, every highlight takes the image
        // matrix, and focused ones are zoomed to.
        if (this.bitmapDisplayed.getBitmap() != null) {
            for (CropHighlight hr : highlights) {
                hr.matrix.set(getImageMatrix());
                hr.invalidate();
                if (hr.focused) {
                    zoomToHighlight(hr);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The first highlight whose hit code is not 1 takes the gesture: 32 selects moving,
            // and any other hit selects resizing.
            for (int i = 0; i < highlights.size(); i++) {
                CropHighlight hr = highlights.get(i);
                int edge = hr.getHit(event.getX(), event.getY());
                // 1: 未命中裁切框, 32: 命中裁切框内部(移动)
                if (edge != 1) {
                    this.activeEdge = edge;
                    this.activeHighlight = hr;
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    this.activeHighlight.setFocus(true);
                    this.activeHighlight.setMode(edge == 32 ? CropHighlight.HighlightMode.Move : CropHighlight.HighlightMode.Grow);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (this.activeHighlight != null) {
                zoomToHighlight(this.activeHighlight);
                this.activeHighlight.setFocus(false);
                this.activeHighlight.setMode(CropHighlight.HighlightMode.None);
            }
            this.activeHighlight = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (this.activeHighlight != null) {
                // Deltas are measured from the previous event, and bounds are checked again after
                // each step.
                activeHighlight.handleMotion(this.activeEdge, event.getX() - this.lastX, event.getY() - this.lastY);
                this.lastX = event.getX();
                this.lastY = event.getY();
                keepInBounds(activeHighlight);
            }
            break;
        }
        // Lifting always recenters the image; during a move it recenters only at a scale of
        // exactly 1. Every event is reported as consumed.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            center(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (getScale() == 1.0F) {
                center(true, true);
            }
            break;
        }
        return true;
    }

    public void setCropImageViewHighlight(CropGridView cropImageViewHighlight) {
        this.gridView = cropImageViewHighlight;

    }
}
