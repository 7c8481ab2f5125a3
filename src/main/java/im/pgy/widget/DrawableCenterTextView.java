/*
 * TextView that, when a left compound drawable is set, shifts the canvas before normal drawing so
 * drawable, padding and text sit centered as one block.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                // Example: width 300, text 100, drawable 40 and padding 10 give a body of 150 and
                // a shift of 75. measureText treats the whole text as one line.
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;

                // shift the content so that drawable and text are centered together
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
