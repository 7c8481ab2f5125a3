/*
 * A Glide bitmap transformation that paints the source through a shader into a rounded rect, then
 * strokes a light grey border inset by half its width. getId folds the radius and border width
 * into Glide's cache key.
 */
package im.pgy.utils.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws the image with round corners and a thin light border inside its edge.
 */
public class RoundedBorderTransformation extends BitmapTransformation {
    private final int radius;
    private final int borderWidth;

    public RoundedBorderTransformation(Context context, int radius, int borderWidth) {
        super(context);
        this.radius = radius;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source size, whatever outWidth and outHeight ask. A bitmap from the
        // pool is reused when one fits; otherwise a new one is made.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader draws the source pixels at their own positions; because the rect matches the
        // bitmap, clamping only affects the very edge.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(Color.LTGRAY);
        // A stroke is centred on its path, so insetting by half the width keeps it inside: a width
        // of 4 gives an inset of 2 and covers pixels 0 to 4.
        float inset = borderWidth / 2f;
        canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), radius, radius, border);
        return result;
    }

    @Override
    public String getId() {
        // The underscore keeps pairs apart: radius 1 with border 23 gives "…1_23", and radius 12
        // with border 3 gives "…12_3".
        return getClass().getName() + radius + "_" + borderWidth;
    }
}
