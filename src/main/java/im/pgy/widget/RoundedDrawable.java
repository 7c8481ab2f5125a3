/*
 * Paints a bitmap through a BitmapShader and clips it to a round rect or oval, so the round
 * corners come from the shape that is drawn. The setters and onBoundsChange all feed
 * updateShaderMatrix, which works out shaderMatrix (bitmap to canvas) and drawRect (the area
 * filled) from the bounds, the border width and the scale type. draw only reads those two values.
 * The setters return this so they can be chained. drawRect stays empty until bounds, the scale
 * type or the border width is set, and nothing shows before then.
 */
package im.pgy.widget;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * A bitmap drawn with round corners (or as an oval) and an optional border, placed in its bounds
 * as the scale type says.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bitmapRect = new RectF();
    private final RectF drawRect = new RectF();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float cornerRadius = 0;
    private int borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // bitmapRect is the source rectangle in bitmap pixels, and every scale type in
        // updateShaderMatrix maps from it.
        bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The shader gives the bitmap's pixels to any shape drawn with bitmapPaint; CLAMP repeats
        // the edge pixels wherever the shape reaches past the mapped bitmap.
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // STROKE makes the border paint outline the same shape instead of filling over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Bitmap drawables become rounded ones, the layers of a layer drawable each in turn; anything
     * else is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                // The recursion also converts nested layer drawables; the layer drawable is
                // changed in place and returned as it is.
                layers.setDrawableByLayerId(layers.getId(i), fromDrawable(layers.getDrawable(i)));
            }
        }
        return drawable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // Falling back to FIT_CENTER means the switch in updateShaderMatrix never sees null, and
        // the matrix is recomputed at once because drawRect depends on the scale type.
        this.scaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setCornerRadius(float cornerRadius) {
        // Only draw reads the radius, as it does the oval flag, so no matrix update is needed.
        this.cornerRadius = cornerRadius;
        return this;
    }

    public RoundedDrawable setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // A stroke is centred on drawRect's edge, so updateShaderMatrix insets the bounds by half
        // the width to keep the whole stroke inside the bounds.
        borderPaint.setStrokeWidth(borderWidth);
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor == null ? ColorStateList.valueOf(Color.BLACK) : borderColor;
        // Takes the colour for the drawable's current state, or black if the list has none for it;
        // only this setter sets the paint's colour.
        borderPaint.setColor(this.borderColor.getColorForState(getState(), Color.BLACK));
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix();
    }

    /**
     * Maps the bitmap into the bounds less the border: CENTER_CROP fills and crops, FIT_XY
     * stretches, CENTER keeps the size, the others fit inside.
     */
    private void updateShaderMatrix() {
        RectF bounds = new RectF(getBounds());
        // For example, bounds of 100x100 with a border of 4 become 2..98, which is 96x96, and the
        // outer half of the stroke then lands on the bounds' edge.
        bounds.inset(borderWidth / 2f, borderWidth / 2f);
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER_CROP: {
                // The larger ratio makes both sides cover the area: a 200x100 bitmap in 96x96 gets
                // max(0.48, 0.96) = 0.96, so it becomes 192x96, and the x offset of 2 + (96 - 192)
                // / 2 = -46 shows the middle 96 px.
                float scale = Math.max(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height());
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(bounds.left + (bounds.width() - bitmapRect.width() * scale) / 2,
                        bounds.top + (bounds.height() - bitmapRect.height() * scale) / 2);
                drawRect.set(bounds);
                break;
            }
            case FIT_XY:
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
                drawRect.set(bounds);
                break;
            case CENTER:
                // CENTER does no scaling. drawRect is the bitmap's own rectangle moved into place
                // and then cut to the bounds, so a bitmap larger than the bounds is not drawn
                // outside them.
                shaderMatrix.setTranslate(bounds.left + (bounds.width() - bitmapRect.width()) / 2,
                        bounds.top + (bounds.height() - bitmapRect.height()) / 2);
                drawRect.set(bitmapRect);
                shaderMatrix.mapRect(drawRect);
                drawRect.intersect(bounds);
                break;
            default:
                // Every other scale type, FIT_START and FIT_END included, is fitted inside and
                // centred, and drawRect is set to the area the bitmap actually covers.
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.CENTER);
                drawRect.set(bitmapRect);
                shaderMatrix.mapRect(drawRect);
                break;
        }
        // The local matrix places the shader's pixels on the canvas; without it the bitmap would
        // sit at the origin at its own size.
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            // drawOval fills the ellipse inside drawRect, so a square drawRect gives a circle.
            canvas.drawOval(drawRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(drawRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, because the corners outside the shape are left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
