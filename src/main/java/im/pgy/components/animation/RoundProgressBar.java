package im.pgy.components.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;

/**
 * Circular progress view. The drawn arc follows animProgress, which ProgressTicker raises one step
 * per tick toward progress. Ticks are reposted every 10 ms for as long as progress is below max
 * and started is set.
 */
public class RoundProgressBar extends View {

	private Paint paint;
	int startAngle;
	private int centreColor;
	private float gap = 0.0f;
	private boolean started = true;
	private boolean cancelState = false;
	private Bitmap icon;
	private int iconSize = -1;
	private boolean showText;
	private Paint bitmapPaint;
	private Rect viewRect;
	private RectF dstRectF;
	private Rect srcRect;
	private Rect dstRect;
	private RectF srcRectF;
	private Matrix matrix;
	private Bitmap backgroundBitmap;

	private BitmapShader shader;
	private boolean destructMode;
	private RectF arcBounds;
	/**
	 * One ticker instance is reused for every repost.
	 */
	private Runnable progressTicker = new ProgressTicker(this);
	private Bitmap downloadIcon;
	private Bitmap cancelIcon;
	private Bitmap playIcon;

	/**
	 * <p>
	 * The progress currently drawn by the arc, advanced step by step towards
	 * the progress
	 * </p>
	 */

	int animProgress;
	/**
	 * <p>
	 * The thickness of the progress
	 * </p>
	 */
	private float strokeWidth;
	/**
	 * <p>
	 * The max progress
	 * </p>
	 */
	private int max;

	/**
	 * <p>
	 * The progress
	 * </p>
	 */
	int progress;
	/**
	 * <p>
	 * The progress color of the progress bar
	 * </p>
	 */
	private int circleProgressColor;
	/**
	 * <p>
	 * The default progress color of the progress bar, if the color of the
	 * progress bar was set
	 * </p>
	 */
	private int defaultProgressColor;
	/**
	 * <p>
	 * The background color of the progress bar
	 * </p>
	 */
	private int trackColor;

	/**
	 * <p>
	 * The size of the text after the progress
	 * </p>
	 */
	private float textSize;

	/**
	 * <p>
	 * The color of the text
	 * </p>
	 */
	private int textColor;
	/**
	 * <p>
	 * 圆形进度的风格
	 * </p>
	 */
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        started = true;
		paint = new Paint();

		TypedArray typedAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		trackColor = typedAttrs.getColor(R.styleable.RoundProgressBar_trackColor, 0xFF50C0E9);
		circleProgressColor = typedAttrs.getColor(
				R.styleable.RoundProgressBar_circleProgressColor, 0xFFFFC641);
		// Keeps the colour read from attributes, so it stays available after
		// setCircleProgressColor replaces the drawn colour.
		defaultProgressColor = circleProgressColor;
		textColor = typedAttrs.getColor(R.styleable.RoundProgressBar_textColor,
				0xFFFF5F5F);
		textSize = typedAttrs.getDimension(
				R.styleable.RoundProgressBar_textSize,
				27.0f);
		strokeWidth = typedAttrs
				.getDimension(R.styleable.RoundProgressBar_strokeWidth, 6f);
		// The inset between the view edge and the ring is read by raw attribute index 6.
		gap = typedAttrs.getDimension(6, 0f);
		max = typedAttrs.getInteger(R.styleable.RoundProgressBar_max, 100);
		progress = typedAttrs.getInt(R.styleable.RoundProgressBar_progress, 0);
		showText = typedAttrs
				.getBoolean(R.styleable.RoundProgressBar_text_visibility, true);
		style = typedAttrs.getInt(R.styleable.RoundProgressBar_style, 0);
		startAngle = typedAttrs.getInt(R.styleable.RoundProgressBar_startAngle,
				-90);
		centreColor = typedAttrs.getColor(
				R.styleable.RoundProgressBar_centreColor, 0x00000000);
		typedAttrs.recycle();
	}

	public void showDownloadIcon() {
		// Each icon bitmap is decoded once on first use and then reused.
		if (downloadIcon == null) {
			downloadIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.video_download_icon);
		}
		setIcon(downloadIcon);
		cancelState = false;
	}

	public void showCancelIcon() {
		if (cancelIcon == null) {
			cancelIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.video_cancel_icon);
		}
		setIcon(cancelIcon);
		cancelState = true;
	}

	public void showPlayIcon() {
		if (playIcon == null) {
			playIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.video_play_icon);
		}
		setIcon(playIcon);
		cancelState = false;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public float getTextSize() {
		return this.textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = getWidth() / 2;
		int radius = (int) (getWidth() / 2);
		// With no progress, the arc still shows a short stub. For example, with max 100: 5 * 360 /
		// 100 = 18 degrees.
		if (progress <= 0) {
			animProgress = 5;
		}
		// The background bitmap is stretched over the full square, clipped to a circle by corner
		// radius centre, then dimmed with a translucent black fill.
		if (backgroundBitmap != null) {
			shader = new BitmapShader(backgroundBitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			bitmapPaint.setShader(shader);
			srcRectF.set(0, 0, backgroundBitmap.getWidth(),
					backgroundBitmap.getHeight());
			viewRect.set(0, 0, radius * 2, radius * 2);
			dstRectF.set(viewRect);
			matrix.reset();
			matrix.setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(matrix);
			canvas.drawRoundRect(dstRectF, centre, centre, bitmapPaint);
			paint.setAntiAlias(true);
			paint.setColor(0x33000000);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centre, centre, radius, paint);
		} else if (centreColor != 0x00000000) {
			paint.setAntiAlias(true);
			paint.setColor(centreColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centre, centre, radius, paint);
		}

		if (progress <= max && started) {
			paint.setColor(trackColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			// The track ring sits inside the stroke and the gap: its radius is the view radius
			// minus strokeWidth and gap.
			canvas.drawCircle(centre, centre, radius - strokeWidth - gap, paint);

			paint.setStrokeWidth(strokeWidth);
			paint.setColor(circleProgressColor);
			// Computed on the first draw and reused afterwards, based on the width and stroke at
			// that time.
			if (arcBounds == null) {
				arcBounds = new RectF(strokeWidth + gap, strokeWidth + gap,
						centre + centre - strokeWidth - gap, centre + centre
								- strokeWidth - gap);
			}

			// Style 0 draws a ring arc with round caps and may show the percentage. Style 1 draws
			// a filled pie and never shows text. Any other style draws no arc.
			switch (style) {
			case 0:

				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeCap(Paint.Cap.ROUND);
				// Integer sweep, for example animProgress 25 with max 100 gives 25 * 360 / 100 =
				// 90 degrees.
				canvas.drawArc(arcBounds, startAngle,
						max == 0 ? 0 : animProgress * 360 / max, false, paint);

				break;
			case 1:

				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawArc(arcBounds, startAngle,
						max == 0 ? 0 : animProgress * 360 / max, true, paint);

				break;
			}

			paint.setStrokeWidth(0);
			paint.setColor(textColor);

			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT);
			// The text uses progress, not animProgress, so the number jumps to the target while
			// the arc catches up. For example, 37 of 200 gives 18.
			int percent = (int)(((float)progress / (float)max) * 100);
			float textWidth = paint.measureText(percent + "");

			float hi = -paint.getFontMetrics().ascent;

			if (showText && percent > -1 && style == 0) {
				// The baseline is half the ascent below centre, raised by textSize / 7, so the
				// digits sit visually centred.
				canvas.drawText(percent + "", centre - textWidth / 2f, centre
						+ hi / 2f - textSize / 7f, paint);
			}
		}

		if (icon != null) {
			// A size of zero or less draws the icon at its natural size. Otherwise it is scaled
			// into an iconSize square around the centre.
			if (iconSize <= 0) {
				int x = centre - icon.getWidth() / 2;
				int y = centre - icon.getHeight() / 2;
				canvas.drawBitmap(icon, x, y, null);
			} else {
				int x = centre - iconSize / 2;
				int y = centre - iconSize / 2;
				if (srcRect == null) {
					srcRect = new Rect();
				}
				if (dstRect == null) {
					dstRect = new Rect();
				}

				srcRect.left = 0;
				srcRect.top = 0;
				srcRect.right = icon.getWidth();
				srcRect.bottom = icon.getHeight();

				dstRect.left = x;
				dstRect.top = y;
				dstRect.right = x + iconSize;
				dstRect.bottom = y + iconSize;

				canvas.drawBitmap(icon, srcRect, dstRect, null);
			}
		}

		// keep animating until the progress reaches the maximum
		if (progress < max && started) {
			// Each draw schedules the next tick and each tick invalidates again, so the animation
			// keeps running until progress reaches max or started is cleared.
			MainThreadPoster.postDelayed(progressTicker, 10L);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setCentreColor(int centreColor) {
		this.centreColor = centreColor;
		invalidate();
	}

	/**
	 * Sets the progress color of the progress bar.
	 * 
	 * @param circleProgressColor
	 *            The progress color of the progress bar.
	 */
	public void setCircleProgressColor(int circleProgressColor) {
		this.circleProgressColor = circleProgressColor;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
		invalidate();
	}

	public void setIconSize(int iconSize) {
		// Takes effect on the next draw; no invalidate is requested here.
		this.iconSize = iconSize;
	}

	public void setIsDestructMode(boolean destructMode) {
		this.destructMode = destructMode;
	}

	/**
	 * Sets the maximum progress of the progress bar.
	 * 
	 * @param max
	 *            The maximum progress of the progress bar.
	 */
	public synchronized void setMax(int max) {
		// Zero is accepted; only negative values are rejected.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}

		this.max = max;
	}

	/**
	 * Sets the current progress of the progress.
	 * 
	 * @param progress
	 *            The current progress of the progress bar.
	 */
	public void setProgress(int progress) {

		// Clamps the value to 0 to max, so the check below always passes.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			invalidate();
		}
	}

	public void setStartProgress(boolean b) {
		started = b;
		invalidate();
	}

	/**
	 * Sets the color of the text after the progress.
	 * 
	 * @param textColor
	 *            The color of the text after the progress.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Sets the size of the text after the progress.
	 * 
	 * @param textSize
	 *            The size of the text after the progress.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
