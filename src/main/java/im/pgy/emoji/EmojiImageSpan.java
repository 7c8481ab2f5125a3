/*
 * ImageSpan for an emoji that sizes itself from the host text's font metrics. getSize reports the
 * span's width and rewrites the line's metrics. When metrics were given, it also sets the
 * drawable's bounds, so the EmojiDrawable is positioned by this span.
 */
package im.pgy.emoji;

import android.graphics.Paint;
import android.text.style.ImageSpan;

import im.pgy.utils.ViewUtils;

public class EmojiImageSpan extends ImageSpan {
    private Paint.FontMetricsInt fontMetrics = null;
    private int spanHeight = ViewUtils.dpToPx(15.0F);
    private boolean useTopAscent = true;

    public EmojiImageSpan(EmojiDrawable drawable, int verticalAlignment, int defHeight, Paint.FontMetricsInt fm, boolean useTopAscent) {
        super(drawable, verticalAlignment);
        fontMetrics = fm;
        this.useTopAscent = useTopAscent;
        if (fm != null) {
            // Same square side that EmojiDrawable computes; if it comes out as exactly 0,
            // defHeight is used instead.
            spanHeight = Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.ascent) - ViewUtils.dpToPx(4.0F);
            if (spanHeight == 0) {
                spanHeight = defHeight;
            }
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm == null) {
            // A throwaway object lets the writes below run when the caller passes no metrics.
            fm = new Paint.FontMetricsInt();
        }
        int result = 0;
        if (fontMetrics != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            if (useTopAscent)
                fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
            if (getDrawable() != null) {
                int boundBottom = spanHeight + ViewUtils.dpToPx(3.0F);
                if (useTopAscent)
                    boundBottom = spanHeight + ViewUtils.dpToPx(4.0F);
                // Bounds start below the leading and run 3 dp past spanHeight, or 4 dp when
                // useTopAscent is set.
                getDrawable().setBounds(0, Math.abs(fontMetrics.leading), spanHeight, boundBottom);
            }
            result = spanHeight;
        } else {
            result = super.getSize(paint, text, start, end, fm);
            // With no stored metrics the line is forced to reach 16 dp above the baseline and 0
            // below (8 - 8). These values replace whatever super.getSize wrote.
            int offsetY = ViewUtils.dpToPx(8.0F);
            int top = ViewUtils.dpToPx(8.0F);

            fm.top = -top - offsetY;
            fm.ascent = -top - offsetY;
            fm.bottom = top - offsetY;
            fm.descent = top - offsetY;
            fm.leading = 0;


            fm.top = -top - offsetY;
            fm.ascent = -top - offsetY;
            fm.bottom = top - offsetY;
            fm.descent = top - offsetY;
            fm.leading = 0;
        }
        return result;
    }
}
