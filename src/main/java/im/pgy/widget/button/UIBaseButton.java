/*
 * A Button that paints its own filled background, either a circle or a rounded rectangle, in a
 * colour read from XML attributes. initAttributes builds the Paint and enables drawing.
 * onSizeChanged records the size that onDraw uses, and onDraw paints the shape before the button's
 * text. In the layout editor no Paint is created and drawing falls back to Button.
 */
package im.pgy.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import im.pgy.R;

/**
 * UI控件圆角按钮
 *
 */
public class UIBaseButton extends Button {
	protected Paint paint;

	protected int viewWidth;
	protected int viewHeight;

	/**
	 * A shapeType of 0 draws a circle; any other value draws a rounded rectangle with corner
	 * radius radius.
	 */
	protected int shapeType;
	protected int radius;

	public UIBaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initAttributes(context, attrs);
	}

	public UIBaseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.initAttributes(context, attrs);
	}

	/**
	 * A non-zero fill colour clears the view's background colour so only the painted shape shows;
	 * a zero colour leaves the background as it is.
	 */
	protected void resetBackground(int color) {
		if (color != 0) {
			this.setBackgroundColor(0);
		}
	}

	protected void initAttributes(Context context, AttributeSet attrs) {
		if (!this.isInEditMode()) {
			TypedArray typed = context.obtainStyledAttributes(attrs,
					R.styleable.UIButton);
			// Defaults are shape 1 (rounded rectangle), the radius from the ui_radius dimension,
			// and fill colour 0.
			this.shapeType = typed.getInt(7, 1);
			this.radius = (typed.getDimensionPixelSize(
					6,
					this.getResources().getDimensionPixelSize(R.dimen.ui_radius)));
			int unpressColor = typed.getColor(1, 0);
			typed.recycle();

			this.paint = new Paint();
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setAlpha(Color.alpha(unpressColor));
			this.paint.setColor(unpressColor);
			this.paint.setAntiAlias(true);

			// Makes sure onDraw is called for this view.
			this.setWillNotDraw(false);
			this.setDrawingCacheEnabled(true);
			this.setClickable(true);

			resetBackground(unpressColor);
		}
	}

	public int getRadius() {
		return this.radius;
	}

	public int getShapeType() {
		return this.shapeType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.paint == null) {
			super.onDraw(canvas);
			return;
		}

		// Circle example: a 120 x 80 button gives centre (60, 40) and radius 60, so the circle is
		// sized by width alone.
		if (this.shapeType == 0) {
			int x = this.viewWidth / 2;
			int y = this.viewHeight / 2;
			int radius = this.viewWidth / 2;
			canvas.drawCircle(x, y, radius, this.paint);
		} else {
			RectF rec = new RectF();
			rec.set(0, 0, this.viewWidth, this.viewHeight);
			canvas.drawRoundRect(rec, this.radius, this.radius, this.paint);
		}
		// The text is drawn last, on top of the shape.
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// onDraw reads these values. Before the first layout they are 0, so nothing visible is
		// painted.
		this.viewWidth = w;
		this.viewHeight = h;
	}

	public void setRadius(int radius) {
		this.radius = radius;
		this.invalidate();
	}

	public void setShapeType(int type) {
		this.shapeType = type;
		this.invalidate();
	}

	/**
	 * Needs paint, so initAttributes must have run outside the layout editor.
	 */
	public void setUnpressedColor(int uncolor) {
		this.paint.setAlpha(Color.alpha(uncolor));
		this.paint.setColor(uncolor);

		resetBackground(uncolor);

		this.invalidate();
	}
}
