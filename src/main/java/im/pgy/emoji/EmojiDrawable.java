/*
 * Paints one registered emoji bitmap, scaled to a square whose side comes from the surrounding
 * text's font metrics. Each draw loads the bitmap resource named by EmojiInfo and scales it with a
 * Matrix into a new bitmap. It then draws that bitmap at the canvas origin, shifted down 5 px
 * unless the emoji is top-aligned.
 */
package im.pgy.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.ViewUtils;

public class EmojiDrawable extends Drawable {
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private EmojiInfo info;

    private int size = 0;

    public EmojiDrawable(EmojiInfo info, Paint.FontMetricsInt fm) {
        this.info = info;
        if (fm != null) {
            // Square side from the font: ascent -30 and descent 8, with 4 dp = 8 px, give 30 + 8 -
            // 8 = 30 px.
            size = Math.abs(fm.ascent) + Math.abs(fm.descent) - ViewUtils.dpToPx(4.0F);
        } else {
            size = (int) PGYApplication.getSharedContext().getResources().getDimension(R.dimen.emoji_input_item_size);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Skips all work when the bounds are entirely clipped out.
        if (canvas.quickReject(bounds.left, bounds.top, bounds.right, bounds.bottom, Canvas.EdgeType.AA))
            return;
        try {
            BitmapDrawable d = (BitmapDrawable) PGYApplication.getSharedContext().getResources().getDrawable(info.drawableRes);
            if (d == null)
                return;
            if (d.getBitmap() == null) {
                return;
            }
            int width = d.getBitmap().getWidth();
            int height = d.getBitmap().getHeight();

            Matrix matrix = new Matrix();
            // Scales each axis separately, so a non-square bitmap is stretched to size x size.
            matrix.postScale((float) size / width, (float) size / height);
            Bitmap bitmap = Bitmap.createBitmap(d.getBitmap(), 0, 0, width,
                    height, matrix, true);
            if (info.alignTop) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                canvas.drawBitmap(bitmap, 0, 5, paint);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN; the alpha and color filter calls above are ignored.
        return 0;
    }
}
