/*
 * The error string is a second state on top of RoundProgressBar. setError sets it and stops the
 * bar, setProgress clears it, and onDraw paints it centred after the bar has drawn itself.
 */
package im.pgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import im.pgy.components.animation.RoundProgressBar;

/**
 * The round download progress over an image. Besides the bar's progress and icons it can show an
 * error text in place of the progress.
 */
public class CirCleProgressView extends RoundProgressBar {
    private String error;
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirCleProgressView(Context context) {
        this(context, null);
    }

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorPaint.setColor(Color.WHITE);
        // The size is 12 scaled pixels, so the text follows the user's font size setting.
        errorPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        errorPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stops the progress and shows the text instead; a new progress clears it.
     */
    public void setError(String error) {
        this.error = error;
        setIcon(null);
        setStartProgress(false);
    }

    @Override
    public void setProgress(int progress) {
        // Cleared before the base call so that the next draw shows the progress rather than the
        // old error.
        error = null;
        super.setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred vertically.
            float y = getHeight() / 2f - (errorPaint.descent() + errorPaint.ascent()) / 2f;
            canvas.drawText(error, getWidth() / 2f, y, errorPaint);
        }
    }
}
