/*
 * A framed image cell for choosing media. It inflates a recycling image view, a checkbox inside a
 * holder that can be positioned, a dimming mask, and GIF, video-duration and camera indicators.
 * Every touch goes to a gesture detector. On a single tap the cell decides from raw screen
 * coordinates whether the checkbox holder or the body was hit, toggles the checkbox if it was, and
 * reports the hit to a SelectionListener. Whether the checkbox is visible decides selection mode:
 * while it is hidden, checked-state reads and writes are ignored. setCheckBoxVisibleAsync changes
 * the checkbox and the mask together.
 */
package im.pgy.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevo.android.runtime.MainThreadPoster;
import im.pgy.R;
import im.pgy.components.recycling.RecyclingImageView;
import im.pgy.utils.DurationFormatter;
import im.pgy.utils.ViewUtils;

public class ImageViewWithSelector extends FrameLayout implements GestureDetector.OnGestureListener {

	public static interface SelectionListener {

		void onCheckBoxClicked(View view);

		void onBodyClicked(View view);
	}

	/**
	 * Posted through MainThreadPoster so that the checkbox and the mask change visibility together
	 * in one step.
	 */
	private class ControlsVisibilityTask implements Runnable {
		private final boolean visible;

		public ControlsVisibilityTask(boolean visible) {
			this.visible = visible;
		}

		@Override
		public void run() {
			setCheckBoxVisibility(visible);
			setMaskVisible(visible);
		}
	}

	private GestureDetectorCompat gestureDetector;
	private SelectionListener listener;
	private Context context;
	private RecyclingImageView imageView;
	private ImageView gifIcon;
	private FrameLayout videoInfoRoot;
	private TextView videoDurationText;
	private View backgroundMask;
	/**
	 * Package-visible, so other classes in this package can reach the checkbox holder and the
	 * checkbox directly.
	 */
	FrameLayout checkBoxRoot;
	CheckBox checkBox;
	
	private ImageView cameraIcon;
	private boolean checkBoxEnabled;

	public static enum SelectorPosition {
		Left_Top,
		Left_Bottom,
		Right_Top,
		Right_Bottom,
		Center,
	}

	private SelectorPosition selectorPosition = SelectorPosition.Center;
	
	/**
	 * Read only by setupViews, where false keeps the camera icon hidden.
	 */
	private boolean cameraIconVisible = false;

	public ImageViewWithSelector(Context context) {
		this(context, null);
	}

	public ImageViewWithSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewWithSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
		// The first attribute of the SelectorView styleable defaults to false; it only sets the
		// mask's starting visibility in setupViews.
		checkBoxEnabled = arr.getBoolean(0, false);
		arr.recycle();

		View view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.pgy_imgview_with_check_box, this);

		this.context = context;

		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		imageView = (RecyclingImageView) view.findViewById(R.id.imageView);
		checkBoxRoot = (FrameLayout) view.findViewById(R.id.flCheckBoxRoot);

		gifIcon = (ImageView) view.findViewById(R.id.ivGifIcon);
		videoInfoRoot = (FrameLayout) view.findViewById(R.id.flVideoInfoRoot);
		videoDurationText = (TextView) view.findViewById(R.id.tvVideoDuration);
		backgroundMask = view.findViewById(R.id.backgroundMask);
		cameraIcon = (ImageView) view.findViewById(R.id.iv_haveCarmer);

		setupViews();
	}

	private void setupViews() {
		// Created before any touch can arrive, because onTouchEvent hands every event to this
		// detector.
		gestureDetector = new GestureDetectorCompat(context, this);

		setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Applies the default Center gravity to the checkbox holder, replacing whatever gravity
		// the layout gave it.
		setSelectorPosition(selectorPosition);

		ViewUtils.setVisibility(checkBoxEnabled, backgroundMask);
		
		ViewUtils.setVisibility(cameraIconVisible, cameraIcon);
	}

	private boolean isCheckBoxActive() {
		return isCheckBoxShown();
	}

	public void setCheckBoxVisibleAsync(boolean visible) {
		// Compares with the checkbox's current visibility rather than any task still pending, so
		// two quick calls made before the first task runs can both post.
		if (isCheckBoxActive() == visible) {
			return;
		}

		MainThreadPoster.post(new ControlsVisibilityTask(visible));
	}

	public boolean isChecked() {
		// Returns false whenever the checkbox is hidden, even if the checkbox still holds a
		// checked state.
		return isCheckBoxShown() && checkBox.isChecked();
	}

	public boolean isCheckBoxShown() {
		return checkBox != null && checkBox.getVisibility() == View.VISIBLE;
	}

	public RecyclingImageView getImageView() {
		return imageView;
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		// Returning true on down makes the detector claim the gesture, so the view keeps receiving
		// its later events and onSingleTapUp can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		// While the checkbox is hidden, every tap counts as a body click, wherever it lands.
		if (!isCheckBoxActive()) {
			if (listener != null) {
				listener.onBodyClicked(ImageViewWithSelector.this);
			}
			return false;
		}

		// Compares raw screen coordinates with the holder's screen rectangle, so the test holds
		// wherever gravity and padding have placed the holder; a holder spanning
		// (600,100)-(680,180) catches a tap at raw (640,150).
		Rect checkRect = ViewUtils.getScreenRect(checkBoxRoot);
		if (checkRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
			if (isCheckBoxShown()) {
				// The toggle happens before the listener is called, so onCheckBoxClicked already
				// sees the new state.
				checkBox.setChecked(!checkBox.isChecked());
			}

			if (listener != null) {
				listener.onCheckBoxClicked(ImageViewWithSelector.this);
			}
		}
		else {
			if (listener != null) {
				listener.onBodyClicked(ImageViewWithSelector.this);
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void setCheckBoxVisibility(boolean isVisible) {
		ViewUtils.setVisibility(isVisible, checkBox);
	}

	public void setImageDrawable(Drawable drawable) {
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	public void setIsGif(boolean isGif) {
		if (isGif) {
			ViewUtils.setVisibility(isGif, gifIcon);
		} else {
			ViewUtils.setVisibility(isGif, gifIcon);
		}
	}

	public void setListener(SelectionListener l) {
		listener = l;
	}

	public void setMaskVisible(boolean visible) {
		ViewUtils.setVisibility(visible, backgroundMask);
	}

	public void setScaleType(ImageView.ScaleType type) {
		if (imageView != null) {
			imageView.setScaleType(type);
		}
	}

	public void setSelectedWithSelector(boolean b) {
		if (isCheckBoxShown()) {
			checkBox.setChecked(b);
		}
	}

	public void setSelectorPosition(SelectorPosition position) {
		selectorPosition = position;

		if (checkBoxRoot != null) {
			// The cast expects the holder's parent to be a FrameLayout; the params are changed in
			// place, then set again so that layout picks up the new gravity.
			FrameLayout.LayoutParams layoutParams = (LayoutParams) checkBoxRoot.getLayoutParams();
			int gravity = Gravity.CENTER;
			// Center and any value not listed keep Gravity.CENTER.
			switch (position) {
			case Right_Top:
				gravity = Gravity.RIGHT|Gravity.TOP;
				break;
			case Right_Bottom:
				gravity = Gravity.RIGHT|Gravity.BOTTOM;
				break;
			case Left_Top:
				gravity = Gravity.LEFT|Gravity.TOP;
				break;
			case Left_Bottom:
				gravity = Gravity.LEFT|Gravity.BOTTOM;
				break;
			default:
				break;
			}
			layoutParams.gravity = gravity;
			checkBoxRoot.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置 checkbox相对于视图的padding
	 * 
	 * @param padding
	 *            必须大于等于 0
	 * */
	public void setSelectorViewPadding(int padding) {
		// A negative value is ignored and leaves the old padding; 10 pads all four sides of the
		// holder by 10.
		if (padding >= 0) {
			checkBoxRoot.setPadding(padding, padding, padding, padding);
		}
	}

	public void setVideoDuration(int duration) {
		// A duration of zero or less hides the video info and leaves the old text unchanged; only
		// a positive duration shows it and rewrites the text.
		ViewUtils.setVisibility(duration > 0, videoInfoRoot);
		if (duration > 0) {
			videoDurationText.setText(DurationFormatter.format(duration));
		}
	}
}
