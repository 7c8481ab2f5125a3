/*
 * Draws a translucent press overlay over the image while a touch is down. readAttributes takes the
 * color, alpha, shape and corner radius from the UIButton styleable by index and builds a fill
 * Paint whose alpha starts at zero. onTouchEvent raises that alpha on press and clears it on
 * release or cancel, then invalidates. onDraw paints the overlay over the image as a circle or
 * rounded rectangle, using the size stored by onSizeChanged.
 */
package im.pgy.widget.bguiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import im.pgy.R;
import im.pgy.utils.ViewUtils;

public class UIImageView extends ImageView {

  // Configurable attributes
  private int shape;
  private int cornerRadius;
  private int pressedColor;
  /**
   * Used as the Paint alpha (0 to 255) while pressed, and kept when the attribute at index 5 is
   * absent.
   */
  private int pressedAlpha = 48; // ~19%

  private Paint paint;
  private int viewWidth;
  private int viewHeight;

  public UIImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public UIImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  @SuppressWarnings("deprecation")
  private void readAttributes(final Context context, final AttributeSet attrs) {
    // Returning here leaves paint null, so onDraw draws only the image in the layout editor.
    if (isInEditMode()) {
      return;
    }

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIButton);

    pressedColor = a.getColor(0, getResources().getColor(R.color.black80));
    pressedAlpha = a.getInteger(5, pressedAlpha);
    // Shape 0 draws a circle in onDraw; any other value, including the default 1, draws a rounded
    // rectangle.
    shape = a.getInt(7, 1);
    cornerRadius = a.getDimensionPixelSize(6, ViewUtils.dpToPx(2.0F));

    a.recycle();

    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(pressedColor);
    setWillNotDraw(false);
    // Comes after setColor because setColor also sets the alpha from the color, which would show
    // the overlay before any press.
    paint.setAlpha(0);
    paint.setAntiAlias(true);
    setDrawingCacheEnabled(true);
    setClickable(true);
  }

  public int getPressedColor(){
    return pressedColor;
  }
  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    if (paint == null) return;
    if (shape == 0){
      // The radius is half the width, so a 100x60 view gets radius 50, which is taller than the
      // view; the centre uses integer division, so width 101 gives x 50.
      canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2F, paint);
    } else {
      final RectF rect = new RectF();
      rect.set(0, 0, viewWidth, viewHeight);
      canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // A move leaves the overlay as it is; super still gets every event, so click handling keeps
    // working.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        paint.setAlpha(pressedAlpha);
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        paint.setAlpha(0);
        invalidate();
        break;
    }
    return super.onTouchEvent(event);
  }

  public void setPressedColor(final int pressedColor) {
    this.pressedColor = pressedColor;
    // Saved first because setColor replaces the alpha with the new color's, and restoring it keeps
    // the current pressed or released look.
    final int alpha = paint.getAlpha();
    paint.setColor(this.pressedColor);
    paint.setAlpha(alpha);
    invalidate();
  }
}
