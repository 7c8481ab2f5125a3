/*
 * Adds a press effect to UIBaseButton: while the button is pressed, the base fill is swapped for
 * pressedColor. A second Paint, pressedPaint, is drawn over the text in the same shape. Every
 * assignment in this class keeps its alpha at 0, so it paints nothing.
 */
package im.pgy.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import im.pgy.R;

/**
 * UI控件圆角按钮
 */

public class UIButton extends UIBaseButton {
	/**
	 * unpressedColor is only meaningful between a press and its release.
	 */
	private int pressedColor;
	private Paint pressedPaint;
	private int unpressedColor;

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// UIBaseButton's constructor has already dispatched to this override, so initAttributes
		// runs twice and each run creates new Paint objects. The fields have no initializers, so
		// the first run's values are not reset in between.
		this.initAttributes(context, attrs);
	}

	public UIButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.initAttributes(context, attrs);
	}

	/**
	 * Unlike the base part, this runs in the layout editor too. The pressed colour defaults to
	 * key_bot_press_color.
	 */
	@Override
	protected void initAttributes(Context context, AttributeSet attrs) {
		super.initAttributes(context, attrs);

		TypedArray typed = context.obtainStyledAttributes(attrs,
				R.styleable.UIButton);
		this.pressedColor = typed.getColor(
				0, getResources()
						.getColor(R.color.key_bot_press_color));
		typed.recycle();

		this.pressedPaint = new Paint();
		this.pressedPaint.setStyle(Paint.Style.FILL);
		this.pressedPaint.setColor(this.pressedColor);
		// Colour is set before alpha because setColor also replaces the alpha.
		this.pressedPaint.setAlpha(0);
		this.pressedPaint.setAntiAlias(true);
	}

	public int getPressedColor() {
		return this.pressedColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.shapeType == 0) {
			int x = this.viewWidth / 2;
			int y = this.viewHeight / 2;
			// Slightly smaller than the base circle: a width of 100 gives about 47.5 instead of
			// 50.
			float radius = this.viewWidth / 2.1038f;
			canvas.drawCircle(x, y, radius, this.pressedPaint);
		} else {
			RectF rec = new RectF();
			rec.set(0, 0, this.viewWidth, this.viewHeight);
			canvas.drawRoundRect(rec, this.radius, this.radius, this.pressedPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Press recolors the base fill; release or cancel restores its previous color and clears the
		// overlay alpha. The event still reaches Button, so clicks fire.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Captures the colour at press time, so release restores whatever was set last,
			// including a colour set through setUnpressedColor.
			this.unpressedColor = this.paint.getColor();
			this.paint.setColor(this.pressedColor);
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.pressedPaint.setAlpha(0);
			this.paint.setColor(this.unpressedColor);
			this.invalidate();
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Keeps the overlay's current alpha, so it stays hidden until pressed.
	 */
	public void setPressedColor(int prcolor) {
		this.pressedColor = prcolor;
		final int alpha = this.pressedPaint.getAlpha();
		// setColor also resets alpha, so the saved alpha is applied after it.
		this.pressedPaint.setColor(this.pressedColor);
		this.pressedPaint.setAlpha(alpha);
		this.invalidate();
	}
}
