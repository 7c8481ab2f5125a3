/*
 * Paints either a bitmap stretched into a rounded rectangle or, without one, a name placeholder: a
 * rounded background filled with a vertical gradient and a few uppercase letters centered on it.
 * setText builds the text and background paints, and setBitmap builds the bitmap shader.
 * setBounds, called before each draw, stores the area and reapplies the gradient, because the
 * gradient depends on width and height. radius sets both the corner rounding and the text size,
 * and a radius of 0 drops the bitmap paint objects.
 */
package im.pgy.widget.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.utils.CodePointUtils;
import im.pgy.utils.ViewUtils;

public class RoundImageDrawer {
    private int left;
    private int top;
    private int width;
    private int height;
    private int padding;
    private int radius;
    private BitmapShader bitmapShader;
    private Paint bitmapPaint;
    private Paint backgroundPaint;
    private Paint textPaint;
    private RectF destRect;
    private RectF srcRect;
    private Matrix matrix;
    private Bitmap bitmap;
    private String text = "";

    private Rect bounds = new Rect();
    private boolean square = false;

    private int maxChars = 1;//默认为单字姓名显示
    /**
     * -1 is the sentinel for taking colors from NameColorPalette by name.
     */
    private int gradientColor = -1;
    private boolean stroke = false;

    public String getText() {
        return text;
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public void setBounds(int maskLeft, int maskTop, int maskWidth, int maskHeight) {
        setBoundsAndPadding(maskLeft, maskTop, maskWidth, maskHeight, 0);
    }

    public void setBoundsAndPadding(int maskLeft, int maskTop, int maskWidth, int maskHeight, int padding) {
        this.left = maskLeft;
        this.top = maskTop;
        this.width = maskWidth;
        this.height = maskHeight;
        this.padding = padding;

        // The gradient spans the height, so it is rebuilt whenever the bounds change.
        if( this.gradientColor != -1 ) {
            applyGradient(this.gradientColor, this.gradientColor);
        } else {
            applyPaletteGradient();
        }
    }

    private void applyGradient(int startColor, int endColor) {
        // Skipped until setText has made backgroundPaint and the bounds have a size.
        if (this.width > 0 && this.height > 0 && this.backgroundPaint != null) {
            Shader linearGradient = new LinearGradient(this.width / 2, 0.0f, this.width / 2, this.height, startColor, endColor, Shader.TileMode.MIRROR);
            this.backgroundPaint.setShader(linearGradient);
            // Stroke mode outlines the shape with a line of dpToPx(1) rounded down to even, for
            // example 3 → 2, matching the inset used in draw.
            if (this.stroke) {
                this.backgroundPaint.setStyle(Paint.Style.STROKE);
                int d = ViewUtils.dpToPx(1.0F) / 2;
                this.backgroundPaint.setStrokeWidth((float) (d * 2));
                this.backgroundPaint.setAntiAlias(true);
            }
        }
    }

    private void updateShader(Bitmap bitmap) {
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(bitmapShader);
        // The source rect starts at the bitmap's origin and trims twice the padding from its width
        // and height; drawBitmap maps it onto the bounds.
        srcRect.set(0, 0, bitmap.getWidth() - (padding * 2), bitmap.getHeight() - (padding * 2));
    }

    private void applyPaletteGradient() {
        // Needs text, because the palette index comes from the name's characters.
        if (this.width > 0 && this.height > 0 && this.backgroundPaint != null && !StringUtils.isEmpty(this.text)) {
            NameColorPalette.PaletteColor color = NameColorPalette.getInstance().colorFor(this.text);
            applyGradient(color.getFillColor(), color.getTextColor());
        }
    }


    private void ensurePaints() {
        // Creates the bitmap paint with its rects and matrix together, so a non-null bitmapPaint
        // means all four exist.
        if (bitmapPaint == null) {
            bitmapPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
            destRect = new RectF();
            matrix = new Matrix();
            srcRect = new RectF();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            ensurePaints();
            updateShader(bitmap);
        }
    }

    /**
     * 设置名字; gradientColor 为 -1 时按名字取调色板颜色.
     */
    public void setText(String text, int gradientColor, int textColor) {
        this.text = text;
        // An empty text keeps the earlier paints, so draw still fills the background but writes no
        // letters.
        if (!StringUtils.isEmpty(text)) {
            this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setColor(textColor);

            this.gradientColor = gradientColor;
            this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            if (gradientColor != -1) {
                applyGradient(gradientColor, gradientColor);
            } else {
                applyPaletteGradient();
            }
        }
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public boolean draw(Canvas canvas) {
        try {
            if (bitmap != null) {
                // A bitmap takes priority over the name; only this path returns true.
                return drawBitmap(canvas);
            }

            if (textPaint != null) {
                int d = 0;
                if (stroke) {
                    // Insets the rect by half the stroke width so the outline stays inside the
                    // bounds.
                    d = ViewUtils.dpToPx(1.0F) / 2;
                }

                RectF rect = new RectF(left + d, top + d, (left + width) - d, (top + height) - d);
                if (!square) {
                    canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
                } else {
                    canvas.drawRect(rect, backgroundPaint);
                }

                if (!StringUtils.isEmpty(text)) {
                    int charCount = 0;
                    int i = 0;
                    // Walks at most 100 positions, stepping over code points that CodePointUtils
                    // marks skippable, until the first one that starts the letters; the loop ends
                    // there.
                    while (charCount < 100 && i < 100) {
                        int codePoint = text.codePointAt(i);
                        if (CodePointUtils.isSkippable(codePoint)) {
                            int charsPerLength = CodePointUtils.getSkipLength(codePoint);
                            // A non-positive skip length still advances one char, so the loop
                            // makes progress.
                            if (charsPerLength <= 0) {
                                i++;
                                continue;
                            }
                            i += charsPerLength;
                            charCount++;
                        } else {
                            Rect bounds = new Rect();
                            // For example, radius 40 gives size 32.
                            int size = (int) ((double) radius * 0.8d);
                            this.textPaint.setTextSize((float) size);
                            // Takes up to maxChars chars starting at charCount; with radius 40,
                            // maxChars 1 and "alice", value is "A".
                            int max = Math.min(this.text.length(), charCount + this.maxChars);

                            if (max > charCount) {
                                // Four or more letters are capped at four and drawn at 0.7 ×
                                // radius, for example 28 for radius 40.
                                if (max - charCount >= 4) {
                                    max = charCount + 4;
                                    this.textPaint.setTextSize((float)((int) ((double) radius * 0.7d)));
                                }

                                String value = text.substring(charCount, max).toUpperCase();//默认大写！！！

                                this.textPaint.getTextBounds(value, 0, value.length(), bounds);
                                // Centers the text in a square of side 2 × radius, corrected by
                                // half of the glyph bounds' left and bottom offsets.
                                int centerX = (((radius * 2) - bounds.width()) / 2) - (bounds.left / 2);
                                int centerY = ((((radius * 2) - bounds.height()) / 2) + bounds.height()) - (bounds.bottom / 2);
                                // Text wider than the diameter is cut with an ellipsis at 2 ×
                                // radius and drawn from x 0 without the left and top offsets.
                                if ((radius * 2) - bounds.width() < 0) {
                                    TextPaint textPaint = new TextPaint();
                                    textPaint.setColor(Color.WHITE);
                                    textPaint.setStyle(Paint.Style.FILL);
                                    textPaint.setAntiAlias(true);
                                    textPaint.setTextSize(this.textPaint.getTextSize());
                                    textPaint.setTextAlign(Paint.Align.LEFT);
                                    textPaint.setLinearText(true);
                                    CharSequence ellipsized = TextUtils.ellipsize(value, textPaint, (float) (radius * 2), TextUtils.TruncateAt.END);
                                    canvas.drawText(ellipsized, 0, ellipsized.length(), 0.0f, (float) centerY, this.textPaint);
                                } else {
                                    centerX += left;
                                    centerY += top;
                                    canvas.drawText(value, (float) centerX, (float) centerY, this.textPaint);
                                }
                            }
                            break;
                        }
                    }
                }
            }

            return false;
        } catch (Exception e) {
            // Any exception during drawing is logged and reported as nothing drawn.
            Logger.logDebug("RoundImage Error!");
            return false;
        }
    }

    private boolean drawBitmap(Canvas canvas) {
        // Returns true even when no shader exists yet, so callers see the bitmap as handled.
        if (bitmapShader != null) {
            bounds.set(left, top, left + width, top + height);
            destRect.set(bounds);
            matrix.reset();
            // FILL stretches the source onto the bounds without keeping its aspect ratio.
            matrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(matrix);
            if (bitmapPaint.getShader() == null) {
                updateShader(bitmap);
            }
            // The shader fills only the rounded rect, which clips the bitmap to rounded corners.
            canvas.drawRoundRect(destRect, (float) radius, (float) radius, bitmapPaint);
        }
        return true;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // A radius of 0 nulls the bitmap paint, rects and matrix; setBitmap recreates them through
        // ensurePaints.
        if(this.radius != 0) {
            ensurePaints();
            if(bitmap != null) {
                updateShader(bitmap);
            }
        } else {
            this.bitmapPaint = null;
            this.destRect = null;
            this.matrix = null;
            this.srcRect = null;
        }
    }
}
