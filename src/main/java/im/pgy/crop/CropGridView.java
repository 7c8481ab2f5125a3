/*
 * View that draws the crop highlights on top of the image. CropImageView hands in its own
 * highlight list on every draw, so both views share one list. Each highlight draws itself with a
 * 10 dp padding converted to pixels.
 */
package im.pgy.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import im.pgy.utils.ViewUtils;

import java.util.ArrayList;

public class CropGridView extends View {
    ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();

    public CropGridView(Context context) {
        super(context);
    }

    public CropGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replacing the list triggers a redraw. Since CropImageView calls this from its onDraw, every
     * redraw of the image also redraws the grid.
     */
    public void setHighlights(ArrayList<CropHighlight> highlights) {
        this.highlights = highlights;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = ViewUtils.dpToPx(10f);
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hr = highlights.get(i);
            hr.draw(canvas, padding);
        }
    }
}
